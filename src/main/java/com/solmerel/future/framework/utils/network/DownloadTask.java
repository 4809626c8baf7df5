/*
 * Downloads a URL into a local file on a worker thread, continuing from the bytes already on disk
 * when the server honours Range requests. prepare reads the content length, probes range support
 * and opens the file at its current length. start then fetches the rest in 512 KB ranged GETs, or
 * one plain GET, while a timer reports the percent every second. onFinish stops the timer and
 * publishes the file path with the final status. totalSize, supportsRange, outputFile and
 * downloadedBytes are set in prepare and read by the download loop, so prepare must run first.
 */
package com.solmerel.future.framework.utils.network;

import com.solmerel.future.framework.network.OkHttpClientFactory;
import com.solmerel.future.framework.utils.IoUtils;
import com.solmerel.future.framework.utils.logger.Logger;
import com.solmerel.future.framework.utils.network.model.NetworkStatus;
import com.solmerel.future.framework.utils.network.model.NetworkStatusReason;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends BaseNetworkTask {
	private static final String DOWNLOAD_TAG = "DownloadTask";
	public static final int DEFAULT_CONNECT_TIMEOUT = 20000;
	private static final int PROGRESS_INTERVAL_MS = 1000;
	private static final int BUFFER_SIZE = 4096, BLOCK_SIZE = 512 * 1024;

	private long totalSize;
	private long downloadedBytes;

	private boolean supportsRange;

	private String filePath;
	private RandomAccessFile outputFile;
	private long resumeOffset;

	private Timer progressTimer;
	private ProgressTask progressTask;

	private class ProgressTask extends TimerTask {
		@Override
		public void run() {
			// Passes NotChange for both status and reason, so only the percent moves.
			updateState(getPercent(), NetworkStatus.NotChange, NetworkStatusReason.NotChange);
		}
	}

	public DownloadTask(String url, String filePath, TaskContract.DownloadCallback callback) {
		super(url, callback);
		this.filePath = filePath;
	}

	private int getPercent() {
		if (0 == totalSize) {// 兼容totalSize为零异常场景
			return 0;
		}
		// The double cast avoids long division, which would stay 0 until the end; 600000 of
		// 1200000 bytes gives 50.
		return (int) ((double) downloadedBytes / totalSize * 100);
	}

	private void release(InputStream input, Response response) {
		IoUtils.close(input);
		if (response != null) {
			response.close();
		}
	}

	private NetworkStatusReason downloadBlock(byte[] data, long offset, long blockSize) {
		OkHttpClient client = OkHttpClientFactory.getClient();
		Response response = null;
		InputStream input;
		boolean isRanged = false;
		try {
			Request.Builder builder = new Request.Builder().url(url.toString()).get();
			// A request is ranged unless it asks for the whole file from offset 0. For example,
			// offset 0 with block 524288 of 1200000 sends "bytes=0-524287" and expects 206, while
			// a non-range download expects 200.
			if (0 != offset || totalSize != blockSize) {
				builder.header("RANGE", "bytes=" + offset + "-" + (offset + blockSize - 1));
				isRanged = true;
			}

			response = client.newCall(builder.build()).execute();
			if(response.code() != (isRanged ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
				Logger.error(DOWNLOAD_TAG, String.format("conn.getResponseCode():StatusCode:%d",response.code()));
				release(null, response);
				return NetworkStatusReason.ServerRangeError;
			}
			
			input = response.body().byteStream();
		} catch (IOException e) {
			Logger.error(DOWNLOAD_TAG, String.format("getFileBlock openConnection error!e.getMessage:%s",e.getMessage()));
			release(null, response);
			return NetworkStatusReason.ConnectionError;
		}
		
		try {
			int read;
			// Each read fills at most BUFFER_SIZE bytes. A write failure returns IOError and a
			// read failure returns NetError, so the two are told apart. On cancel the loop stops
			// and the method returns OK.
			while (!cancelled && -1 != (read = input.read(data, 0, BUFFER_SIZE))){
				try {
					outputFile.write(data, 0, read);
					downloadedBytes += read; // 保存到本地才加
				} catch (IOException e) {
					release(input, response);
					return NetworkStatusReason.IOError;
				}
			}
		} catch (IOException e) {
			release(input, response);
			return NetworkStatusReason.NetError;
		}
		
		release(input, response);
		return NetworkStatusReason.OK;
	}

	private NetworkStatusReason downloadAllBlocks() {
		NetworkStatusReason reason = NetworkStatusReason.OK;
		byte[] data = new byte[BUFFER_SIZE];
		if (supportsRange) {
			// For 1200000 bytes from zero, the blocks are 524288, 524288 and 151424. Any non-OK
			// block stops the loop with that reason.
			while (!cancelled && 0 != totalSize - downloadedBytes) {
				long blockSize = BLOCK_SIZE;
				if (downloadedBytes + BLOCK_SIZE > totalSize) {
					blockSize = totalSize - downloadedBytes;
				}
				reason = downloadBlock(data, downloadedBytes, blockSize);
				if (NetworkStatusReason.OK != reason) {
					break;
				}
			}
		} else {
			// Without range support the whole body comes in one request from offset 0; prepareFile
			// has already removed any old file.
			reason = downloadBlock(data, 0, totalSize);
		}
		return reason;
	}

	private int fetchTotalSize() throws IOException {
		// getContentLength is -1 when the server sends no length. The int return caps sizes at 2
		// GB.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);

		int size = conn.getContentLength();
		conn.disconnect();
		return size;
	}

	private boolean checkRangeSupport() {
		// we use two bytes to check whether range is supported.
		
		OkHttpClient client = OkHttpClientFactory.getClient();
		// A 206 reply to a two-byte range means ranges are honoured; any other code or any
		// exception counts as unsupported.
		final Request request = new Request.Builder().url(url.toString()).header("RANGE", "bytes=0-1").get().build();
		int responseCode = HttpURLConnection.HTTP_OK;
		try {
			Response response = client.newCall(request).execute();
			responseCode = response.code();
			response.close();
		} catch (Exception e) {
			return false;
		}
		
		return responseCode == HttpURLConnection.HTTP_PARTIAL;
	}

	private NetworkStatusReason prepareFile(long fileSize) {
		boolean isFileExist;
		File targetFile;
		try {
			targetFile = new File(filePath);
            isFileExist = targetFile.exists();
			if (!supportsRange && isFileExist) { // 上次下载的文件并不支持Range，直接删除包含异常范围的文件
				targetFile.delete();
				isFileExist = false;
			}

			if (!isFileExist) {
				targetFile.createNewFile();
			}

			// This is 0 for a new file, otherwise the bytes kept from an earlier run.
			resumeOffset = targetFile.length();
		} catch (IOException e) {
			Logger.error(DOWNLOAD_TAG, String.format("createNewFile error!e.getMessage:%s",e.getMessage()));
			return NetworkStatusReason.IOError;
		}

		if (resumeOffset > fileSize) { // 本地文件超出预期范围
			return NetworkStatusReason.LocalFileRangeError;
		}

		try {
			outputFile = new RandomAccessFile(targetFile, "rw");
			// Seeking to the end makes new bytes follow the kept ones.
			outputFile.seek(resumeOffset);
		} catch (Exception e) {
			Logger.error(DOWNLOAD_TAG, String.format("new RandomAccessFile error!e.getMessage:%s",e.getMessage()));
			return NetworkStatusReason.IOError;
		}
		// Starting the count here lets both the block loop and the percent resume from the kept
		// bytes.
		downloadedBytes = resumeOffset;
		return NetworkStatusReason.OK;
	}
	
	@Override
	public boolean prepare() {
		NetworkStatusReason reason = result.getReason();
		NetworkStatus status = result.getStatus();
		// Only a Create result does any work. From any other status isSuccess is false, and the
		// stored reason is reported as Fail.
		if (NetworkStatus.Create == status) {
			totalSize = -1;
			try {
				totalSize = fetchTotalSize();
			} catch (IOException e) {
				Logger.error(DOWNLOAD_TAG, String.format("getFileTotalSize Error!e.getMessage:%s",e.getMessage()));
				reason = NetworkStatusReason.ConnectionError;
				totalSize = -1;
			}
			
			// A missing length gives -1, which is treated as a connection failure.
			if (-1 == totalSize) {
				reason = NetworkStatusReason.ConnectionError;
			} else if (3 == totalSize) {// 不可以下载的文件
				reason = NetworkStatusReason.AccountException;
			} else{
				supportsRange = checkRangeSupport();
				reason = prepareFile(totalSize);
			}
		}
		boolean isSuccess = NetworkStatus.Create == status && NetworkStatusReason.OK == reason;
		updateState(getPercent(), isSuccess ? NetworkStatus.Init : NetworkStatus.Fail, reason);

		return isSuccess;
	}
	
	@Override
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// When start runs first, prepare executes here on the worker thread, off the
				// caller's thread.
				if (NetworkStatus.Init != result.getStatus() && !prepare()) {
					return;
				}
				
				updateState(getPercent(), NetworkStatus.Process, NetworkStatusReason.OK);
				
				progressTimer = new Timer();
				progressTask = new ProgressTask();
				// The first tick comes one second after the download begins.
				progressTimer.scheduleAtFixedRate(progressTask, PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS);	
				
				NetworkStatus status = NetworkStatus.Success;
				NetworkStatusReason reason = downloadAllBlocks();
				if (NetworkStatusReason.OK != reason) {
					status = NetworkStatus.Fail;
				}

				// Cancellation overrides any failure reason that came from downloadAllBlocks.
				if (cancelled) {
					status = NetworkStatus.Cancel;
					reason = NetworkStatusReason.OK;
				}

				try {
					// outputFile stays null if prepareFile failed before opening it.
					if (null != outputFile) {
						outputFile.close();
					}
				} catch (IOException e) {
					Logger.error(DOWNLOAD_TAG, String.format("close file Error!e.getMessage:%s",e.getMessage()));
					reason = NetworkStatusReason.IOError;
					status = NetworkStatus.Fail;
				}

				onFinish(status, reason);
			}
		}).start();
	}
	
	@Override
	public void onFinish(NetworkStatus status, NetworkStatusReason reason) {
		// start creates progressTask and progressTimer before it calls here.
		progressTask.cancel();
		progressTimer.cancel();
		// The path is published for every final status, not only Success.
		result.setResult(filePath);
		
		updateState(getPercent(), status, reason);
	}

}
