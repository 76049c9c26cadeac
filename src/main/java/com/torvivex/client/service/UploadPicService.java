/*
 * Uploads the chosen pictures one after another in 8 KB chunks, resuming each file from a byte
 * offset saved under its file name. uploadPic() walks the queue, tries each pending picture up to
 * five times, and marks it uploaded with the image url parsed from the server reply.
 * uploadPic(picItem) sends the file chunk by chunk, each chunk on a new POST built by
 * getConnection with a Content-Range header. The uri and conn fields carry the target and the
 * current connection between these methods, and the listener receives start, progress, complete
 * and error callbacks.
 */
package com.torvivex.client.service;

import android.content.Context;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.UploadPicResponseBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.listener.UploadPicListener;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadPicService {

	private Context mContext;
	/**
	 * Each map holds its picture under the key "data"; entries whose isAddPic is false are
	 * skipped.
	 */
	public ArrayList<HashMap<String, AddPicItemBean>> queue = null;
	private URL uri = null;
	private HttpURLConnection conn = null;
	private UploadPicListener upListener;
	private String uploadUrl = null;

	public static final int BUF_SIZE = 8 * 1024;

	public UploadPicService(Context c,
			ArrayList<HashMap<String, AddPicItemBean>> linkList,
			UploadPicListener uploadListener) {
		mContext = c;
		queue = linkList;
		upListener = uploadListener;
		// Pattern filled with the uid as {0} and the aid as {1}.
		uploadUrl = MessageFormat.format(
				TorvivexConfig.getTorvivexPath("uploadPicPath"),
				TorvivexConfig.getUid(), TorvivexConfig.getAid());
	}

	/**
	 * Upload status values used here: 1 uploaded, 2 failed, 3 in progress. Returns false at the
	 * first picture that ends unuploaded, after notifying onUploadPicError.
	 */
	public boolean uploadPic() {
		try {
			for (int i = 0; i < 5; i++) {
				try {
					uri = new URL(uploadUrl);
				} catch (MalformedURLException e) {
				}
				if (uri != null) {
					break;
				}
			}
			if (uri == null) {
				upListener.onUploadPicError(null);
				return false;
			}
			AddPicItemBean picItem;
			for (int i = 0; i < queue.size(); i++) {
				picItem = queue.get(i).get("data");
				// Pictures already at status 1 are skipped, so a later run sends only the rest.
				if (picItem.isAddPic()
						&& picItem.getUploadStatus() != 1) {

					// up to 5 attempts per picture
					for (int j = 0; j < 5; j++) {
						try {
							String json = uploadPic(picItem);
							if (json != null) {
								UploadPicResponseBean bean = JsonUtil
										.parseJson2Object(json,
												UploadPicResponseBean.class);
								// Success needs at least one data entry; the first entry's image
								// url is stored on the picture.
								if (bean != null && bean.getData() != null
										&& bean.getData().size() > 0) {
									picItem.setUploadStatus(1);
									picItem.setImgUrl(bean.getData().get(0)
											.getImgUrl());
									break;
								}
							}
						} catch (Exception e) {

						}
						// Reached only after an attempt that did not succeed, so five failed
						// attempts spend at least five seconds sleeping.
						Thread.sleep(1000);
					}

					if (i == queue.size() - 2
							&& picItem.getUploadStatus() == 1) {
						return true;
					}
					// A failure stops the whole run and leaves the later pictures untouched.
					if (picItem.getUploadStatus() != 1) {
						picItem.setUploadStatus(2);
						upListener.onUploadPicError(picItem);
						return false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			// uploadPic(picItem) leaves its last connection in the shared field, so it is
			// disconnected here.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
			System.gc();
		}
		return true;
	}

	/**
	 * Returns the response body once the server answers 200, or null when the file runs out on
	 * 201s alone or a chunk gets another status. Starting progress comes from the saved offset:
	 * 40960 of 102400 bytes gives "40%". A zero-length file throws ArithmeticException in this
	 * division.
	 */
	public String uploadPic(AddPicItemBean picItem) throws Exception {
		File pFile = new File(picItem.getPicPath());
		long uploadSize = CommonUtil.getUploadSize(mContext, pFile.getName());
		int upProgress = (int) (100 * uploadSize / pFile.length());
		String progressStr = upProgress + "%";
		picItem.setProgress(progressStr);
		picItem.setUploadStatus(3);
		upListener.onUploadPicStart(picItem);
		System.out.println("uploadSize==>" + uploadSize);
		RandomAccessFile rdmAccFileStream = null;
		InputStreamReader bufipStream = null;
		try {
			// resume from the last saved offset
			rdmAccFileStream = new RandomAccessFile(pFile, "r");
			rdmAccFileStream.seek(uploadSize);
			byte[] buffer = new byte[BUF_SIZE];
			int len = 0;
			// Each chunk read goes out on its own POST, and the previous connection is
			// disconnected first.
			while ((len = rdmAccFileStream.read(buffer)) != -1) {
				if (conn != null) {
					conn.disconnect();
				}
				conn = getConnection(uri, pFile, uploadSize, len);
				BufferedOutputStream bopStream = new BufferedOutputStream(conn
						.getOutputStream());
				bopStream.write(buffer, 0, len);
				bopStream.flush();
				int code = conn.getResponseCode();
				// 201 means the chunk was accepted. The new offset is saved so a later call
				// resumes after it, and progress is reported only when the whole percent changes.
				if (code == 201) {
					uploadSize += len;
					CommonUtil.saveUploadSize(mContext, pFile.getName(),
							uploadSize);
					int p = (int) (uploadSize * 100.0F / pFile.length());
					if (p != upProgress) {
						upProgress = p;
						progressStr = upProgress + "%";
						picItem.setProgress(progressStr);
						upListener.onUploadPicProgress(picItem);
					}
					continue;
				} else if (code == 200) {
					uploadSize += len;
					// 已传完: 清除断点, 再传时从头开始
					CommonUtil.saveUploadSize(mContext, pFile.getName(), 0L);
					picItem.setProgress("100%");
					upListener.onUploadPicComplete(picItem);
					// The body is decoded as UTF-8 and returned for uploadPic() to parse.
					StringBuilder sb = new StringBuilder();
					char[] ch_buf = new char[4096];
					bufipStream = new InputStreamReader(
							conn.getInputStream(), "utf-8");
					while ((len = bufipStream.read(ch_buf)) != -1) {
						sb.append(ch_buf, 0, len);
					}
					System.out.println("response msg==>" + sb.toString());
					return sb.toString();
				} else if (code != 201 && code != 200) {
					// Any other status marks the picture failed and ends the loop, so this call
					// returns null and uploadPic() counts it as a failed attempt.
					picItem.setUploadStatus(2);
					upListener.onUploadPicError(picItem);
					break;
				}
			}
			return null;
		} finally {
			if (bufipStream != null) {
				try {
					bufipStream.close();
				} catch (IOException e) {
				}
			}
			if (rdmAccFileStream != null) {
				try {
					rdmAccFileStream.close();
				} catch (IOException e) {
				}
			}
			System.gc();
		}
	}

	/**
	 * Content-Range gives the chunk as an inclusive range: offset 8192, length 8192 and file size
	 * 20000 give "bytes 8192-16383/20000". Session-ID is the file name, so chunks of one file
	 * share it.
	 */
	private HttpURLConnection getConnection(URL uri, File pFile, long offset,
			long length) throws Exception {
		HttpURLConnection conn = null;
		for (int i = 0; i < 5; i++) {
			conn = (HttpURLConnection) uri.openConnection();
			if (conn != null) {
				break;
			}
		}
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "image/jpeg");
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Content-Disposition", "attachment; "
				+ pFile.getName());
		conn.setRequestProperty("Session-ID", pFile.getName());
		StringBuilder xContentRange = new StringBuilder();
		xContentRange.append("bytes ").append(offset).append("-");
		xContentRange.append(offset + length - 1).append("/");
		xContentRange.append(pFile.length());
		conn.setRequestProperty("Content-Range", xContentRange.toString());
		return conn;
	}

}
