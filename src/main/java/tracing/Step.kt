/*
 * A Runnable under its own name, adding no members.
 */
package tracing

interface Step : Runnable
