/* Part of the replacement backend (see Backend). */
package backend;

class Orders {

	static void register(Backend b) {
	}
}
