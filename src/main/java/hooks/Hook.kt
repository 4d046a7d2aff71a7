/*
 * A Runnable under its own name, adding no members.
 */
package hooks

interface Hook : Runnable
