package com.torvivex.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	public static boolean copy(String srcPath, String destPath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcPath);
			fos = new FileOutputStream(destPath);
			write(fis, fos);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			ipStreamClose(fis);
			fopStreamClose(fos);
		}
	}

	/**
	 * 删除文件夹及其中的所有文件
	 */
	public static void deleteFolder(String path) {
		deleteFile(new File(path));
	}

	/**
	 * 解压zip文件到指定文件夹
	 */
	public static boolean unZipFile(String zipPath, String destPath) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			String destDir = new File(destPath).getCanonicalPath() + File.separator;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(destPath, entry.getName());
				if (!file.getCanonicalPath().startsWith(destDir)) {
					throw new IOException("zip entry outside " + destPath + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					write(zis, fos);
				} finally {
					fopStreamClose(fos);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			ipStreamClose(zis);
		}
	}

	public static void fopStreamClose(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
	}

	public static void ipStreamClose(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static void raFileClose(RandomAccessFile raf) {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
			}
		}
	}

	private static void write(InputStream is, FileOutputStream fos) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
		}
	}

	private static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
	}
}
