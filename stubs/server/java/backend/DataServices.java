/* Part of the replacement backend (see Backend). */
package backend;

class DataServices {

	static void register(Backend b) {
	}
}
