/*
 * Checks a reported app version, downloads the package file over HTTP to external storage and
 * starts the system installer. checkUpdateInfo stores the version and URL in fields that
 * getSaveFile and the download runnable read later. It then starts a silent background download,
 * offers to install a file already present, or asks whether to download. The download runs on a
 * new thread that writes a temp file and posts progress and completion to mHandler, which updates
 * the progress bar and calls installApk.
 */
package com.garneno.transport.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.garneno.transport.TransportApp;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.util.AppUtil;
import com.garneno.transport.widgets.CustomDialog;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private String version;

	private String apkUrl;

	private CustomDialog noticeDialog;

	private CustomDialog downloadDialog;

	private ProgressBar mProgress;

	private int progress;

	private Thread downLoadThread;

	/**
	 * These paths are static and every constructor recomputes them, so all instances share the
	 * latest directory. The temp file name does not depend on the version.
	 */
	private static String savePath = String.format("/%s/%s/", Environment.getExternalStorageDirectory(),"jztcys");

	private static String saveFileNameTemp = String.format("%s%s",savePath ,String.format("%s_android.apk.temp", "jztcys"));

	/**
	 * Only the cancel button of the download dialog sets this. Once it is true, the download loop
	 * stops after its current chunk.
	 */
	private boolean interceptFlag = false;

	private boolean isSlient;

	private boolean isFromAuto;

	/**
	 * Building the directory with File ensures savePath ends in exactly one separator, which
	 * getSaveFile and saveFileNameTemp rely on when they append a file name.
	 */
	public UpdateManager(Context context) {
		File savePathFile = new File(Environment.getExternalStorageDirectory(),"jztcys");
		savePath = savePathFile.getAbsolutePath() + File.separator;
		Logger.e("jztcys","savePathFile is----"+savePathFile.getAbsolutePath());
		saveFileNameTemp = String.format("%s%s", savePath , String.format("%s_android.apk.temp", "jztcys"));
	}

	/**
	 * Returns false when url is blank, when the silent automatic download starts or is skipped for
	 * lack of network or Wi-Fi, or when no activity is available for the install prompt. Otherwise
	 * it returns true, even if showNoticeDialog then finds no activity. With forceUpdate set, the
	 * dialogs cannot be cancelled and declining exits the process.
	 */
	public boolean checkUpdateInfo(final Context context, String version, String url, String desc, String forceDesc, final boolean forceUpdate, boolean isSlient, boolean isFromAuto) {
		if (StringUtils.isBlank(url)) {
			return false;
		}
		this.version = version;
		this.apkUrl = url;
		this.isSlient = isSlient;
		this.isFromAuto = isFromAuto;
		// A silent automatic check downloads only on Wi-Fi and shows no dialog. The finished file
		// is later offered for install by a call that is not both automatic and silent, through
		// the branch below.
		if (isFromAuto && isSlient) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return false;
			}
			if(!NetworkUtils.isWifi(context))
			{
				return false;
			}
			downloadApk();
			return false;
		}
		else if (AppUtil.fileExsitAndIsOk(context, getSaveFile())) {
			if (TransportHelper.getInstance().mActivity == null) {
				return false;
			}
			String msg = "新版本 " + forceDesc + " 已下载，是否现在就安装?";
			noticeDialog = new CustomDialog(TransportHelper.getInstance().mActivity, "软件版本更新", msg, "安装", "以后再说");
			if (forceUpdate) {
				noticeDialog.setCancelable(false);
			}
			noticeDialog.setOnDialogButtonClickListener(new CustomDialog.OnDialogClickListener() {
				@Override
				public void onDialogClick(int which) {
					if (which == DialogInterface.BUTTON_NEGATIVE) {
						noticeDialog.dismiss();
						if (forceUpdate) {
							System.exit(0);
						}
					} else if (which == DialogInterface.BUTTON_POSITIVE) {
						noticeDialog.dismiss();
						installApk();
					}
				}
			});
			if (!TransportHelper.getInstance().mActivity.isFinishing()) {
				noticeDialog.show();
			}

		} else {
			showNoticeDialog(desc, forceDesc, forceUpdate);
		}
		return true;
	}

	private void showNoticeDialog(String desc, String forceDesc, final boolean forceUpdate) {
		if (TransportHelper.getInstance().mActivity == null) {
			return;
		}
		String msg = "有最新版本 " + forceDesc + " 可供下载，是否现在就下载?\n\n\t" + desc;
		noticeDialog = new CustomDialog(TransportHelper.getInstance().mActivity, "软件版本更新", msg, "下载", "以后再说");
		if (forceUpdate) {
			noticeDialog.setCancelable(false);
		}
		noticeDialog.setOnDialogButtonClickListener(new CustomDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					noticeDialog.dismiss();
					if (forceUpdate) {
						System.exit(0);
					}
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					noticeDialog.dismiss();
					showDownloadDialog(forceUpdate);
				}
			}
		});
		if (!TransportHelper.getInstance().mActivity.isFinishing()) {
			noticeDialog.show();
		}
	}

	private void showDownloadDialog(final boolean forceUpdate) {
		if (TransportHelper.getInstance().mActivity == null) {
			return;
		}
		// The dialog has only a negative button, labelled cancel. Both listener branches still
		// exit the process when forceUpdate is set.
		downloadDialog = new CustomDialog(TransportHelper.getInstance().mActivity, "软件版本更新中...", null, null, "取消");
		if (forceUpdate) {
			downloadDialog.setCancelable(false);
		}
		downloadDialog.showProgress(true);
		// mHandler reads mProgress on each progress message, so it must be set before the download
		// starts below.
		mProgress = downloadDialog.getProgressBar();
		downloadDialog.setOnDialogButtonClickListener(new CustomDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					downloadDialog.dismiss();
					interceptFlag = true;
					if (forceUpdate) {
						System.exit(0);
					}
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					downloadDialog.dismiss();
					if (forceUpdate) {
						System.exit(0);
					}
				}
			}
		});
		if (!TransportHelper.getInstance().mActivity.isFinishing()) {
			downloadDialog.show();
		}

		// The download starts even when the dialog was not shown because the activity was
		// finishing.
		downloadApk();
	}

	/**
	 * Depends on the version stored by checkUpdateInfo: version 3.2 gives savePath followed by
	 * ihefei_3.2.apk.
	 */
	public File getSaveFile() {
		return new File(savePath + "ihefei_" + version + ".apk");
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				Logger.e("jztcys","slient is"+isSlient);
				URL url = new URL(apkUrl);

				conn = (HttpURLConnection) url.openConnection();

				conn.connect();
				int length = conn.getContentLength();

				is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(saveFileNameTemp);

				apkFile.createNewFile();
				fos = new FileOutputStream(apkFile);
				Logger.e("jztcys", "saveFileNameTemp is" + saveFileNameTemp);
				int count = 0;
				byte[] buf = new byte[1000];
				do{
					int numread = is.read(buf);
					count += numread;
					// getContentLength returns -1 when the server sends no length, and then
					// progress stays 0. Otherwise, 1000 of 4000 bytes gives 25.
					progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// At end of stream the temp file is renamed to the versioned name, which
					// installApk and the already-downloaded check look for. A cancelled download
					// leaves only the temp file.
					if (numread <= 0) {
						// 下载完成通知安装
						File saveFile = UpdateManager.this.getSaveFile();
						apkFile.renameTo(saveFile);
						Logger.e("jztcys", "saveFileName is" + saveFile.getAbsolutePath());
						// Completion is posted unless the download was both silent and automatic,
						// so silent downloads never open the installer on their own.
						if (!isSlient || !isFromAuto) {
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
						break;
					}
					fos.write(buf, 0, numread);
					fos.flush();
					// 下载过程中可取消
				} while (!interceptFlag);
			} catch (MalformedURLException e) {
				Logger.e("jztcys", e.getMessage());

			} catch (IOException e) {
				Logger.e("jztcys", e.getMessage());
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * Created without a Looper, this Handler runs on the thread that built the UpdateManager. The
	 * progress bar and installer are therefore driven there, not on the download thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
				case DOWN_UPDATE:
					if (mProgress != null) {
						mProgress.setProgress(progress);
					}
					break;
				// 下载结束
				case DOWN_OVER:
					if (noticeDialog != null) {
						noticeDialog.dismiss();
					}
					if (downloadDialog != null) {
						downloadDialog.dismiss();
					}
					installApk();
					break;
				default:
					break;
			}
		};
	};

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private void installApk() {
		File saveFile = getSaveFile();
		// Does nothing when the versioned file does not exist, so a cancelled download never
		// reaches the installer.
		if (!saveFile.exists()) {
			return;
		}
		Logger.e("jztcys","installApk saveFileName is"+saveFile.getAbsolutePath());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 适配安卓7.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(TransportApp.INSTANCE, TransportApp.INSTANCE.getPackageName() + ".fileProvider", saveFile);
			TransportApp.INSTANCE.grantUriPermission(TransportApp.INSTANCE.getPackageName(), contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			i.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(saveFile),"application/vnd.android.package-archive");
		}
		TransportApp.INSTANCE.startActivity(i);
	}
}
