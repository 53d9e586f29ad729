/*
 * Reads a whole text file from the app's assets as a UTF-8 string.
 */
package com.garneno.transport.util;

import android.content.Context;

import com.util.android.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 里的 json 文本。
 */
public class GetJsonDataUtil {

    /**
     * 按 UTF-8 读出整个文件；文件不存在或读失败时返回空串。
     */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the reader and the stream on both the normal and the failure
        // path.
        try (InputStream in = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            // Reads 4096 chars at a time until read returns -1, so file size is not limited by the
            // buffer.
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
        } catch (IOException ex) {
            Logger.e("jztcys", "read asset " + fileName + " error: " + ex.getMessage());
            // A missing file and an empty file both give an empty string, so callers cannot tell
            // them apart.
            return "";
        }
        return builder.toString();
    }
}
