/*
 * Collects file parts for a multipart upload. addFile always tags the file as
 * application/octet-stream, while the static createFilePart lets the caller choose the type but
 * does not add the part to the list. getParts returns the live list, so changes made through it
 * alter the builder.
 */
package frame.http.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class MultipartBuilder {

	private ArrayList<Part> parts = new ArrayList<Part>();

	public static Part createFilePart(String fieldName, File file, String contentType) throws FileNotFoundException {
		return new ContentTypedFilePart(fieldName, file, contentType);
	}

	public List<Part> getParts() {
		return parts;
	}

	public void addFile(String name, File file) throws FileNotFoundException {
		parts.add(new ContentTypedFilePart(name, file, "application/octet-stream"));
	}

}
