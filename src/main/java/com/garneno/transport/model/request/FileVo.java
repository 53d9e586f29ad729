/*
 * Carries one uploaded file as four independent values; nothing ties file_size to the byte array,
 * so whoever sets one must keep the other in step.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 随请求上传的文件：表单字段名、文件名、文件大小（字节数的字符串）和文件内容。
 */
public class FileVo implements Serializable {
    private String form_name;
    private String file_name;
    private String file_size;
    private byte[] file;

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this object's contents.
     */
    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }
}
