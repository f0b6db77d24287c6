/*
 * Stand-in for the MM kit's sign state (a billing service, not rebuilt): 1 while a sign runs, else 0.
 */
package mm.purchasesdk.c;

class SignState {
	static int state = 0;
}
