// Stand-in for a Play services marker interface of client-side calls; it declares no members.
package com.google.android.gms.common.internal

interface e_2
