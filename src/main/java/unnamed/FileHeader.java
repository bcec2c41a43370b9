/*
 * Holds a temp file's header fields: expected total size and name.
 */
package unnamed;

final class FileHeader {
	int size;
	String fileName;

	private FileHeader() {
	}

	FileHeader(byte unused) {
		this();
	}
}
