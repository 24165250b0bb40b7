/*
 * Small file helpers used by the plugin copy: copying a stream to a file, recursive folder
 * creation, a rename that keeps the old target as a backup until the move succeeds, and reading a
 * stream fully into memory. The stream passed to copyStream or readAllBytes is always closed by
 * them.
 */
package com.selrorix.plugin.module.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import panel.Logger;
import panel.LoggerFactory;

public class FileUtils {
	private static Logger logger = LoggerFactory.getLogger(FileUtils.class);

	public static void copyStream(final InputStream in, final String dest)
			throws IOException {

		logger.info("[copy to] [{}]", dest);
		File file = new File(dest);
		FileUtils.ensureDirectory(file.getParentFile());
		OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			// If the output cannot be opened, the input is closed before rethrowing, so callers
			// never close it themselves.
			in.close();
			throw e;
		}

		try {
			// Copies in 10240-byte chunks, writing only the c bytes each read returned.
			byte[] buffer = new byte[10240];

			int c;
			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * 确保目录存在，如果不存在嵌套创建
	 */
	public static boolean ensureDirectory(File dest) {
		// Makes sure the parent exists first, recursing upward, and makes an existing read-only
		// parent writable for everyone. Returns true if dest already exists or mkdir succeeds, and
		// false when dest has no parent.
		boolean exists = false;

		File parentDir = dest.getParentFile();

		if (parentDir != null) {
			logger.warn("parentDir:{} exists:{} canWrite:{}", parentDir,
					parentDir.exists(), parentDir.canWrite());

			if (parentDir.exists()) {
				try {
					if (!parentDir.canWrite()) {
						parentDir.setWritable(true, false);
					}
				} catch (Exception e) {
					logger.error("", e);
				}
			} else {
				// 递归创建parent目录, 当保存多级目录的时候
				ensureDirectory(parentDir);
			}

			if (!dest.exists()) {
				logger.warn("mkdir:{}", dest);
				exists = dest.mkdir();
			} else {
				exists = true;
			}
		}
		return exists;
	}

	/**
	 * 重命名文件，失败会恢复destName的原始文件
	 * 
	 * @param srcName
	 *            原始文件名
	 * @param destName
	 *            目标文件名
	 * @return 是否成功
	 */
	public static boolean renameFile(String srcName, String destName) {
		File src = new File(srcName);
		File dst = new File(destName);
		File backup = new File(destName + ".backup");

		boolean result = false;
		if (src.isFile()) {
			if (dst.isFile()) {
				// The old target is moved aside first; after a failed move the backup is renamed
				// back, and after a successful one it is deleted.
				dst.renameTo(backup);
			}
			FileUtils.ensureDirectory(dst.getParentFile());
			result = src.renameTo(dst);
			if (result) {
				// delete backupFile
				backup.delete();
			} else {
				// rename backupFile to dest
				backup.renameTo(dst);
			}
			logger.warn("src:{} rename to dest{} result:{}", srcName, destName,
					result);
		}
		return result;
	}

	public static byte[] readAllBytes(final InputStream in) throws IOException {
		return readBytes(in);
	}

	private static byte[] readBytes(final InputStream in) throws IOException {
		// A null stream gives null rather than an exception.
		if (in == null) {
			return null;
		}

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			byte[] buffer = new byte[10240];

			int c;
			while ((c = in.read(buffer)) != -1) {
				bout.write(buffer, 0, c);
			}

			return bout.toByteArray();
		} finally {
			in.close();
		}
	}
}
