/*
 * Splits a file into numbered pieces of a fixed byte size next to the source, prints a text file
 * line by line, and copies one file to another. Both split methods follow the same steps and
 * differ only in the piece names. Each reads the source once, byte by byte, through one input
 * stream shared across all pieces, and fills the pieces in order. Failures come back as a null
 * result or a log line rather than being thrown.
 */
package com.util.common;

import com.util.android.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */

public class FileUtil {

	/** 日志文件后缀名 */
	public static final String SUFFIX = ".log";

	/** 日志文件2M大小分割日志文件 */
	public static final int DIVIDE_LOG_SIZE = 2 * 1024 * 1024;

	/**
	 * 拆分文件
	 * 
	 * @param srcFile
	 *            源文件
	 * @param divideSize
	 *            按多少字节分割
	 * @return 拆分后的文件，失败返回null
	 */
	public static File[] divide(File srcFile, long divideSize) {
		// Both streams are declared outside the try so the finally block can close whatever was
		// opened, even when an exception ends the split part way.
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			if (!srcFile.exists() || !srcFile.isFile()) {
				return null;
			}
			File fileParent = srcFile.getParentFile();
			long totalSize = srcFile.length();
			Logger.i("jztcys", "文件大小：" + totalSize + " 字节");
			// 没有设置分割大小，拆分成两个文件
			if (divideSize <= 0) {
				// With no size given the file is halved; a file of 0 or 1 byte gives a size of 0,
				// the division below throws, and the catch returns null.
				divideSize = totalSize / 2;
			}
			// Ceiling division: 5 MB split by 2 MB gives 2 with a remainder, so 3 pieces of 2, 2
			// and 1 MB.
			int num = (int) ((totalSize % divideSize) == 0 ? (totalSize / divideSize)
					: (totalSize / divideSize + 1));
			File[] divides = new File[num];
			in = new FileInputStream(srcFile);
			// 已读取的字节数
			int value = 0;
			long sum = 0;
			for (int i = 0; i < num; i++) {
				// A source named app.log yields pieces app.log_0.log, app.log_1.log and so on in
				// the source's folder; an existing file of that name is overwritten.
				File divide = new File(fileParent, srcFile.getName() + "_" + i
						+ SUFFIX);
				out = new FileOutputStream(divide);
				// sum is the end offset of the current piece, clamped to the file length so the
				// last piece takes only the remainder.
				sum += divideSize;
				if (sum > totalSize) {
					sum = totalSize;
				}
				// value counts bytes copied so far across all pieces, so each piece continues
				// where the previous one stopped.
				while (value < sum) {
					out.write(in.read());
					value++;
				}
				out.close();
				divides[i] = divide;
			}
			in.close();
			return (divides);
		} catch (Exception e) {
			// Any failure, such as an unwritable piece, yields null; pieces written before the
			// failure stay on disk.
			return (null);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.e("jztcys", e.getMessage());
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.e("jztcys", e.getMessage());
				}
			}
		}
	}

	/**
	 * 拆分文件
	 * 
	 * @param srcFile
	 *            源文件
	 * @param divideSize
	 *            按多少字节分割
	 * @param fileName
	 *            拆分的文件名称
	 * @return 拆分后的文件，失败返回null
	 */
	public static File[] divideByChildCode(File srcFile, long divideSize,
			String fileName) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			if (!srcFile.exists() || !srcFile.isFile()) {
				return null;
			}
			File fileParent = srcFile.getParentFile();
			long totalSize = srcFile.length();
			Logger.i("jztcys", "文件大小：" + totalSize + " 字节");
			// 没有设置分割大小，拆分成两个文件
			if (divideSize <= 0) {
				divideSize = totalSize / 2;
			}
			int num = (int) ((totalSize % divideSize) == 0 ? (totalSize / divideSize)
					: (totalSize / divideSize + 1));
			File[] divides = new File[num];
			in = new FileInputStream(srcFile);
			// 已读取的字节数
			int value = 0;
			long sum = 0;
			for (int i = 0; i < num; i++) {
				// Same splitting as divide; only the piece name differs, with fileName inserted
				// between the source name and the index, e.g. app.log_x_0.log.
				File divide = new File(fileParent, srcFile.getName() + "_"
						+ fileName + "_" + i + SUFFIX);
				out = new FileOutputStream(divide);
				sum += divideSize;
				if (sum > totalSize) {
					sum = totalSize;
				}
				while (value < sum) {
					out.write(in.read());
					value++;
				}
				out.close();
				divides[i] = divide;
			}
			in.close();
			return (divides);
		} catch (Exception e) {
			return (null);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.e("jztcys", e.getMessage());
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.e("jztcys", e.getMessage());
				}
			}
		}
	}

	/**
	 * 以行为单位读取文件，常用于读面向行的格式化文件
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static void readFileMessage(String fileName) {
		// Each line goes to standard output; an IOException, including a missing file, is printed
		// rather than thrown.
		File file = new File(fileName);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				System.out.println(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param source
	 *            源文件
	 * @param target
	 *            目标文件
	 */
	public static void copyFileUsingFileStreams(File source, File target) {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(source);
			output = new FileOutputStream(target);
			// Copies through a 1 KB buffer, writing only the bytes each read actually filled.
			byte[] buf = new byte[1024];
			int bytesRead;
			// Copies until read returns 0 or -1. On an error the partly written target is deleted,
			// so the caller finds no copy.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}
		} catch (IOException e) {
			Logger.e("jztcys", e.getMessage());
			target.delete();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
