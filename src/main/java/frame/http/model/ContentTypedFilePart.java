/*
 * Wraps a multipart file part so that its content type is whatever the caller passed, falling back
 * to application/octet-stream when that is null or empty; getContentType returns this stored
 * value.
 */
package frame.http.model;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;

public class ContentTypedFilePart extends FilePart {
	String contentType = "application/octet-stream";

	public ContentTypedFilePart(String name, File file, String contentType) throws FileNotFoundException {
		super(name, file);
		if (TextUtils.isEmpty(contentType)) {
			contentType = "application/octet-stream";
		}
		this.contentType = contentType;
		this.setContentType(contentType);
	}

	@Override
	public String getContentType() {
		return contentType;
	}

}
