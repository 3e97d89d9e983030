/* Part of the replacement backend (see Backend). */
package backend;

class Cars {

	static void register(Backend b) {
	}
}
