package com.melsaren.wanruisanfu.service;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as multipart/form-data on a new thread and reports to the listener from that
 * thread (callers hand the results on to their own Handler).
 */
public class UploadUtil {

	/** The server took the file; the message is its reply. */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** The file to upload does not exist. */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** The request failed or the server did not answer 200. */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static UploadUtil uploadUtil;
	private static int requestTime = 0;

	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/** Seconds the last finished upload took. */
	public static int getRequestTime() {
		return requestTime;
	}

	/**
	 * Posts the file under the field fileKey and params as plain form fields to requestURL.
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (filePath == null || !new File(filePath).exists()) {
					sendMessage(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				toUploadFile(listener, new File(filePath), fileKey, requestURL, params);
			}
		}).start();
	}

	private void toUploadFile(OnUploadProcessListener listener, File file, String fileKey,
			String requestURL, Map<String, String> params) {
		long start = System.currentTimeMillis();
		String boundary = UUID.randomUUID().toString().replace("-", "");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append(PREFIX).append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"")
							.append(LINE_END);
					part.append("Content-Type: text/plain; charset=utf-8").append(LINE_END);
					part.append(LINE_END);
					part.append(param.getValue()).append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}

			StringBuilder head = new StringBuilder();
			head.append(PREFIX).append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			out.write(head.toString().getBytes("UTF-8"));

			int fileSize = (int) file.length();
			if (listener != null) {
				listener.initUpload(fileSize);
			}
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			int uploaded = 0;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				uploaded += length;
				if (listener != null) {
					listener.onUploadProcess(uploaded);
				}
			}
			in.close();
			out.write(LINE_END.getBytes("UTF-8"));
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			if (code == 200) {
				InputStream reply = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((length = reply.read(buffer)) != -1) {
					body.write(buffer, 0, length);
				}
				reply.close();
				sendMessage(listener, UPLOAD_SUCCESS_CODE, body.toString("UTF-8"));
			} else {
				sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
	}

	private void sendMessage(OnUploadProcessListener listener, int responseCode, String message) {
		if (listener != null) {
			listener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * Told the file size before sending, the bytes sent so far while sending, and the result.
	 */
	public interface OnUploadProcessListener {

		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}
}
