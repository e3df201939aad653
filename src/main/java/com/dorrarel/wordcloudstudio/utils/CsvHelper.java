/*
 * Reads and writes two-column word,frequency text. Each line becomes a two-string array when
 * parsed, and each array becomes one comma-joined line when written.
 */
package com.dorrarel.wordcloudstudio.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * CSV 解析与生成工具类
 * 格式: 每行 "单词,词频"
 */
public class CsvHelper {

    private static final String TAG = "CsvHelper";

    /**
     * 从 InputStream 解析 CSV (每行: word,freq)
     */
    public static List<String[]> parseCsv(InputStream inputStream) throws IOException {
        List<String[]> result = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // A plain comma split with no quoting: "apple, 3,x" gives ["apple","3"], and extra
            // columns are ignored. "apple," yields one part, because split drops trailing empty
            // strings, so that line is skipped.
            String[] parts = line.split(",");
            if (parts.length >= 2) {
                result.add(new String[]{parts[0].trim(), parts[1].trim()});
            }
        }
        // Closing the BufferedReader also closes the caller's InputStream.
        reader.close();
        return result;
    }

    /**
     * 生成 CSV 内容 (单词, 频率)
     */
    public static String generateCsv(List<String[]> data) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : data) {
            // Every row needs at least two elements. Fields are written unescaped, each line ends
            // with "\n", and an empty list gives "".
            sb.append(row[0]).append(",").append(row[1]).append("\n");
        }
        return sb.toString();
    }

    /**
     * 写入 CSV 到 OutputStream
     */
    public static void writeCsv(OutputStream outputStream, List<String[]> data) throws IOException {
        String content = generateCsv(data);
        outputStream.write(content.getBytes("UTF-8"));
        // The stream is flushed but left open; closing it is the caller's job.
        outputStream.flush();
    }
}
