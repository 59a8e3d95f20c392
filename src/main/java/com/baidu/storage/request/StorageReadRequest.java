/*
 * Stores text as UTF-8 bytes in the parent request's content field and reads it back the same way.
 * Writing and appending both go through setContent, so the stored form is always bytes.
 */
package com.baidu.storage.request;

import com.baidu.common.helper.Charsets;

/**
 * A storage request whose content is text (UTF-8): the text read by READ, or the text to write.
 */
public class StorageReadRequest extends StorageRequest {

    public StorageReadRequest(String dir, String fileName, Operation action) {
        super(dir, fileName, action);
    }

    /**
     * The text read, or null when nothing was read.
     */
    public String getResult() {
        byte[] content = getContent();
        // Decodes with the same charset that setValue encodes with, so text set with setValue
        // comes back unchanged.
        return content == null ? null : new String(content, Charsets.UTF_8);
    }

    public void setValue(String value) {
        // A null value clears the content instead of storing an empty array, so getResult gives
        // null again afterwards.
        setContent(value == null ? null : value.getBytes(Charsets.UTF_8));
    }

    /**
     * Adds text after the content set so far.
     */
    public void append(String value) {
        // Append decodes the whole content, joins the new text to it and encodes it again. For
        // example, "ab" followed by append("c") stores the bytes of "abc", and each append costs
        // the full length of the content so far.
        String result = getResult();
        setValue(result == null ? value : result + value);
    }
}
