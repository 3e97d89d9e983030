/* Part of the replacement backend (see Backend). */
package backend;

class Addresses {

	static void register(Backend b) {
	}
}
