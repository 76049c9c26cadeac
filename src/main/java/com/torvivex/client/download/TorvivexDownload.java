/*
 * Downloads an HTTP resource to a local file, either in one pass or by resuming a partial file
 * with a Range request. The options-based download first sends a plain GET to learn the server's
 * content length. It then returns the existing file, resumes from the local length, or writes that
 * first response from the start, and it reports the outcome through the options' listener as well
 * as the return value. Both writeFile variants copy the body in HttpDataUtil.BUF_SIZE chunks and
 * return false on any exception.
 */
package com.torvivex.client.download;

import android.content.Context;

import com.torvivex.client.config.Global;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 文件下载器(支持断点续传)
 */

public class TorvivexDownload {
	/**
	 * 完整下载文件
	 * @param uri
	 * @param file
	 * @param c 
	 * @return file : null is fail, file is default successful 
	 */
	public static File download(String uri, File file, Context c) {
		HttpClient mHttpClient = null;
		HttpGet mHttpGet = null;
		HttpResponse mResponse = null;
		try {
			mHttpClient = HttpDataUtil.getHttpClient();
			mHttpGet = HttpDataUtil.getHttpGet(uri, c);
			mResponse = HttpDataUtil.executeRequest(mHttpClient, mHttpGet);
			if (mResponse == null) {
				return null;
			}
			// No options are passed, so no progress callbacks fire and the written size is not
			// checked against an expected length.
			if (!writeFile(uri, file, mResponse, 0L, null)) {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			HttpDataUtil.responseClose(mResponse);
			HttpDataUtil.requestClose(mHttpGet);
			System.gc();
		}
		return file;
	}

	/**
	 * 自定义下载函数
	 * @param options
	 * @return null is fail, file is successful
	 */
	public static File download(DownloadOptions options) {  
		HttpClient mHttpClientTest = null;
		HttpGet mHttpGetTest = null;
		HttpResponse mResponseTest = null;
		HttpClient mHttpClient = null;
		HttpGet mHttpGet = null;
		HttpResponse mResponse = null;
		options.getDownloadListener().onDownloadStarted(options.getUri());
		
		try {
			/**
			 * 首先请求得到服务器文件的length, 再与本地文件比较
			 */
			File file = new File(options.getFPath());
			mHttpClientTest = HttpDataUtil.getHttpClient();
			mHttpGetTest = HttpDataUtil.getHttpGet(options.getUri(), options.getContext());
			mResponseTest = HttpDataUtil.executeRequest(mHttpClientTest, mHttpGetTest);
			if (mResponseTest != null) {
				// The body of this probe response is not read yet; if no resume happens, this same
				// response is written to the file below.
				long fileLength = mResponseTest.getEntity().getContentLength();
				options.setfLength(fileLength);
				/**
				 * 服务器没有返回有效长度则下载失败
				 */
				if(fileLength < 1) {
					options.getDownloadListener().onDownloadFailed(options.getUri(), null);
					return null;
				}
				// 比较两个文件长度是否相等
				if (file.exists() && file.length() == fileLength) {
					options.getDownloadListener().onDownloadComplete(options.getUri(), file);
					return file;
				} 
				// 是否需要断点续传
				if(file.exists() && (file.length() > 0) && (fileLength >= Global.PARTIAL_DOWNLOAD_SIZE)) {
					long startPos = file.length();
					long endPos = fileLength - 1;
					
					mHttpClient = HttpDataUtil.getHttpClient();
					mHttpGet = HttpDataUtil.getHttpGet(options.getUri(), options.getContext());
					// For example, a 400-byte local file and a 1000-byte server file give
					// bytes=400-999, which requests only the missing tail.
					mHttpGet.setHeader("Range", "bytes=" + startPos + "-" + endPos);
					mResponse = HttpDataUtil.executeRequest(mHttpClient, mHttpGet);
					if (mResponse != null) {
						options.getDownloadListener().onDownloadSize(options.getUri(), fileLength, startPos);
						// 服务器忽略Range时(200)返回整个文件, 从头写起
						boolean whole = mResponse.getStatusLine().getStatusCode() != 206;
						if ((whole ? writeFile(options.getUri(), file, mResponse, fileLength, options)
								: writeFile(options.getUri(), options.getFPath(), mResponse, startPos, fileLength, options))
								&& file.length() == fileLength) {
							options.getDownloadListener().onDownloadComplete(options.getUri(), file);
							return file;
						} else {
							options.getDownloadListener().onDownloadFailed(options.getUri(), null);
							return null;
						}
					}
				} 
				/**
				 * 不是断点续传的
				 */
				if (writeFile(options.getUri(), file, mResponseTest, fileLength, options)) {
					if (file.length() == fileLength) {
						options.getDownloadListener().onDownloadComplete(options.getUri(), file);
						return file;
					} else {
						options.getDownloadListener().onDownloadFailed(options.getUri(), null);
						return null;
					}
				} else {
					options.getDownloadListener().onDownloadFailed(options.getUri(), null);
					return null;
				}
			} else {
				options.getDownloadListener().onDownloadFailed(options.getUri(), null);
				return null;
			}
		} catch (Exception e) {
			options.getDownloadListener().onDownloadFailed(options.getUri(), null);
			return null;
		} finally {
			HttpDataUtil.responseClose(mResponseTest);
			HttpDataUtil.requestClose(mHttpGetTest);
			HttpDataUtil.responseClose(mResponse);
			HttpDataUtil.requestClose(mHttpGet);
			System.gc();
		}
	}

	/**
	 * 完整下载文件
	 * @param uri
	 * @param file
	 * @param mResponse
	 * @param fileLength
	 * @param options
	 * @return true is successful
	 */
	public static boolean writeFile(String uri, File file,
			HttpResponse mResponse, long fileLength, DownloadOptions options) {
		BufferedInputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			inputStream = new BufferedInputStream(mResponse.getEntity().getContent());
			// FileOutputStream without append truncates existing content, so this variant always
			// rewrites the file from byte zero.
			fos = new FileOutputStream(file);
			byte[] buf = new byte[HttpDataUtil.BUF_SIZE];
			int len;
			while (-1 != (len = inputStream.read(buf))) {
				fos.write(buf, 0, len);
				fos.flush();
				if(options != null) {
					// Progress is the file's current on-disk length, reported after each chunk is
					// written and flushed.
					options.getDownloadListener().onDownloadSize(uri, fileLength, file.length());
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			FileUtil.fopStreamClose(fos);
			FileUtil.ipStreamClose(inputStream);
		}
		return true;
	}
	
	/**
	 * 断点续传写入文件
	 * @param uri
	 * @param fPath
	 * @param mResponse
	 * @param startPos
	 * @param fileLength
	 * @param options
	 * @return true is successful
	 */
	public static boolean writeFile(String uri, String fPath, HttpResponse mResponse, long startPos, long fileLength, DownloadOptions options) {
		RandomAccessFile rasf = null;
		BufferedInputStream inputStream = null;
		try {
			// Mode rwd writes content synchronously to the device, and seeking to startPos places
			// the new bytes right after the prefix already on disk.
			rasf = new RandomAccessFile(fPath, "rwd");
			rasf.seek(startPos);
			inputStream = new BufferedInputStream(mResponse.getEntity().getContent());
			byte[] buf = new byte[HttpDataUtil.BUF_SIZE];
			int len;
			while (-1 != (len = inputStream.read(buf))) {
				rasf.write(buf, 0, len);
				if(options != null) {
					// Progress uses the whole file length, so it includes the resumed prefix:
					// starting at 400 of 1000, a first 100-byte chunk reports 500.
					options.getDownloadListener().onDownloadSize(uri, fileLength, rasf.length());
				}
			}
			rasf.close();
		} catch (Exception e) {
			return false;
		} finally {
			FileUtil.ipStreamClose(inputStream);
			FileUtil.raFileClose(rasf);
		}
		return true;
	}
}
