/*
 * Lists ringtone entries in a RecyclerView, giving each row a play button and two buttons that
 * make the entry's audio file the default ringtone or alarm. Each row maps to a file name made
 * from ringtoneIndex and the row's position counted from the end of the list. On Android 10 and
 * above, a database record links that name to a content Uri saved by DownloadHelper. Below Android
 * 10, the file is looked up directly in the app's external Ringtones directory and downloaded
 * there with FileDownloader. The click handlers write the static fileName, savedPath and
 * ringtoneFile fields before calling the download and play helpers, which read them back. Setting
 * a sound first needs the write-settings permission, and an interstitial ad is shown or loaded
 * after many of the actions.
 */
package com.talredex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talredex.bean.User;
import com.talredex.bean.UserBeanDao;
import com.talredex.bean.table;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import util.DownloadCallback;
import util.DownloadHelper;
import util.UriUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that it can be passed where the library expects
 * them; the storage permission itself is requested with request code 300 inside the download
 * methods.
 */
public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.RingtoneViewHolder> implements EasyPermissions.PermissionCallbacks
{
    /**
     * Static fields are shared by every adapter instance, so a tap in one list overwrites the
     * values another list last wrote.
     */
    public static Uri ringtoneUri;
    /**
     * Holds the file name of the row tapped most recently; downloadAndPlay and
     * downloadWithProgress both read it to build the download address.
     */
    public static String fileName;
    /**
     * Set to true whenever playback of a row is started, whether the file was already present or
     * has just been downloaded.
     */
    public static Boolean downloaded = false;
    /**
     * On devices below Android 10, this is the local file for the row tapped last; downloadAndPlay
     * decides between downloading and playing at once by checking whether it exists.
     */
    public static File ringtoneFile;
    public Context context;
    public List<table> items;
    /**
     * Name of the private SharedPreferences file from which the play handler reads the
     * "switch_autoplay" flag.
     */
    public String prefsName = "bestRingtone";
    public String downloadUrl;
    public String savedDir;
    public String savedPath;
    public AlertDialog.Builder progressBuilder;
    public Dialog progressDialog;
    public SharedPreferences preferences;
    public Boolean autoPlay;
    public UserBeanDao userDao;
    /**
     * Holds the Uri that the most recent successful DownloadHelper download returned; it is stored
     * in the database and sent to PlayService.
     */
    public Uri pendingUri;
    /**
     * ringtoneIndex becomes part of every file name, and listSize is used to count positions from
     * the end of the list, so the last row gets number 0.
     */
    public int ringtoneIndex;
    public int listSize;
    /**
     * The log tag is taken from MainActivity's class name, not from this adapter's.
     */
    public final String tag = MainActivity.class.getSimpleName();
    /**
     * Stays null until an ad has loaded, and is set back to null once that ad is shown or when
     * loading fails, so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;

    /**
     * The context must be an Activity, because the click handlers cast it to start the settings
     * screen, request permissions and show ads.
     */
    public RecycleAdapter(Context context, List<table> items, int ringtoneIndex, int listSize) {
        this.context = context;
        this.items = items;
        this.ringtoneIndex = ringtoneIndex;
        this.listSize = listSize;

    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.useritem, parent, false);
        return new RingtoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position){

        // Reads the holder's current absolute position instead of the position argument, so the
        // title, the subtitle and the file name below all come from the same index.
        table t = items.get(holder.getAbsoluteAdapterPosition());
        holder.title.setText(t.getName());
        holder.subtitle.setText(t.getTime());

        // The concatenation joins digits as text rather than adding them: with ringtoneIndex 3 and
        // listSize 10, the row at position 0 gets 10-0-1 = 9, which gives "ring39.mp3".
        String itemFileName = "ring" + ringtoneIndex + (listSize-holder.getAbsoluteAdapterPosition()-1) + ".mp3";

        // The icon shows a play outline when the file can be played right away, and a download
        // outline when a tap will download it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 在Android 10及以上版本中通过访问存储空间中的文件方式，播放方式需修改
            // 查找uriName是否在数据库中存在
            userDao = new UserBeanDao(context);
            // A matching record holds the content Uri string that was saved when this file was
            // downloaded.
            User user = userDao.getUserByName(itemFileName);
            if(user!=null){
                // 查找到数据库记录，检查该文件是否存在
                Uri uri = Uri.parse(user.getUriName());
                // A record alone is not enough, because the file behind the Uri may have been
                // deleted outside the app.
                if(UriUtils.Companion.uriExists(uri,context)) {
                    holder.playButton.setImageResource(R.drawable.play_circle_outline);
                }
                else {
                    holder.playButton.setImageResource(R.drawable.download_outline);
                }
            } else {
                // 没有找到数据库记录，需要下载该文件
                holder.playButton.setImageResource(R.drawable.download_outline);
            }
        } else {
            // 在Android 10以下版本中，可以直接访问存储空间中的文件
            String pathName = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES).getAbsolutePath()
                    + File.separator +itemFileName;
            // Below Android 10, the presence of the file at this path is the only check made; no
            // database is involved.
            File itemFile = new File(pathName);
            if(itemFile.exists()){
                holder.playButton.setImageResource(R.drawable.play_circle_outline);
            } else {
                holder.playButton.setImageResource(R.drawable.download_outline);
            }
        }
        // Taps on the row itself do nothing; only the three buttons act.
        View.OnClickListener listListener = new View.OnClickListener() {
            public void onClick(View v)
            {
            }
        };
        holder.itemView.setOnClickListener(listListener);

        // 播放按钮的监听事件
        View.OnClickListener playListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts loading an ad early so that one may be ready when showAdOrLoad runs after
                // a later ringtone or alarm action.
                if(interstitialAd==null) {
                    loadInterstitialAd();
                }

                // FileDownloader has to be set up with a context before downloadAndPlay calls
                // FileDownloader.getImpl().
                FileDownloader.setup(context);

                preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                autoPlay = preferences.getBoolean("switch_autoplay", false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // The file name is worked out again at tap time from the holder's current
                    // position, because the holder may have been rebound to another row since it
                    // was bound.
                    fileName = "ring" + ringtoneIndex + (listSize-holder.getAbsoluteAdapterPosition()-1) + ".mp3";

                    // 在Android 10及以上版本中通过访问存储空间中的文件方式，播放方式需修改

                    // 查找uriName是否在数据库中存在
                    userDao = new UserBeanDao(context);
                    // The record for this name decides the branch: if the Uri is still there it
                    // plays, if the record is stale it is removed and the file is downloaded
                    // again, and if there is no record it downloads.
                    User user = userDao.getUserByName(fileName);


                    if(user!=null){
                        // 查找到数据库记录，检查该文件是否存在
                        String uriName = user.getUriName();
                        Uri uri = Uri.parse(uriName);
                        if(UriUtils.Companion.uriExists(uri,context)) {
                            // The filled icon shows for 500 ms and then returns to the outline, as
                            // visible feedback for the tap.
                            holder.playButton.setImageResource(R.drawable.play_circle);
                            // A Handler created without a Looper posts to the current thread's
                            // looper, which here is the main thread that runs the click handler.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.playButton.setImageResource(R.drawable.play_circle_outline);
                                }
                            }, 500);

                            downloaded = true;
                            Intent musicIntent = new Intent(context, PlayService.class);
                            // On this branch PlayService receives a content Uri string under
                            // "myPath"; below Android 10 it receives a file path under the same
                            // key instead.
                            musicIntent.putExtra("myPath", uriName);
                            context.startService(musicIntent);
                        } else {
                            // 数据库存在记录，但文件已被删除
                            userDao.deleteByName(fileName);
                            // The stale record is deleted before the new download, so that a later
                            // lookup does not return the Uri of the deleted file.
                            downloadWithProgress(holder);
                        }
                    } else {
                        // 没有找到数据库记录，需要下载该文件
                        downloadWithProgress(holder);
                    }

                } else {
                    // 在Android 10以下版本中，可以直接访问存储空间中的文件

                    fileName = "ring" + ringtoneIndex + (listSize-holder.getAbsoluteAdapterPosition()-1) + ".mp3";

                    // 保存文件存储目录
                    File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
                    // 确保path存在！
                    if (!fileDir.exists()) {
                        // mkdir creates only the last directory level of the path.
                        fileDir.mkdir();
                    }
                    savedDir = fileDir.getAbsolutePath();

                    savedPath = savedDir + File.separator +fileName;
                    // ringtoneUri is parsed from a plain file path, so it has no scheme.
                    ringtoneUri = Uri.parse(savedPath);
                    ringtoneFile = new File(savedPath);

                    // downloadAndPlay relies on the fileName, savedPath and ringtoneFile values
                    // assigned just above, so these assignments must come before this call.
                    downloadAndPlay(holder);
                }
            }
        };
        holder.playButton.setOnClickListener(playListener);

        // 铃声设置按钮的监听事件
        View.OnClickListener ringtoneListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the play handler, it rebuilds the name from the current position; the
                // ringtone is set only if that file is already present.
                fileName = "ring" + ringtoneIndex + (listSize-holder.getAbsoluteAdapterPosition()-1) + ".mp3";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 在Android 10及以上版本中通过访问存储空间中的文件方式，播放方式需修改
                    // 查找uriName是否在数据库中存在
                    userDao = new UserBeanDao(context);
                    User user = userDao.getUserByName(fileName);
                    if(user!=null) {
                        // 查找到数据库记录，检查该文件是否存在
                        Uri uri = Uri.parse(user.getUriName());
                        if (UriUtils.Companion.uriExists(uri,context)) {

                            // Changing the system default sound needs the WRITE_SETTINGS
                            // permission; without it, the user is sent to the system screen to
                            // grant it and this tap ends there, so the user has to tap again
                            // afterwards.
                            if (!Settings.System.canWrite(context)) {

                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                                ((Activity) context).startActivityForResult(intent, 1000);

                            } else {
                                // 文件存在则直接设为铃声
                                setRingtoneUri(uri, RingtoneManager.TYPE_RINGTONE);
                                // On this branch the content Uri that is already in MediaStore was
                                // passed directly to setRingtoneUri, so nothing is copied or
                                // inserted.
                                Toast.makeText(context, context.getString(R.string.ringtoneSet),
                                        Toast.LENGTH_SHORT).show();

                                // On Android 10 and above, an ad is shown or loaded only after the
                                // ringtone has been set.
                                showAdOrLoad();
                            }
                        }
                        else {
                            // Unlike the play handler, this handler leaves the stale database
                            // record in place and only asks the user to download the file first.
                            Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // 没有找到数据库记录，需要下载该文件
                        Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                    }

                } else {

                    // 保存文件存储目录
                    File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
                    // 确保该目录存在！
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    savedDir = fileDir.getAbsolutePath();
                    // 保存完整的文件路径
                    savedPath = savedDir + File.separator + fileName;
                    ringtoneUri = Uri.parse(savedPath);
                    ringtoneFile = new File(savedPath);

                    // Before Android 6 there is no runtime write-settings check, so the else
                    // branch below sets the sound straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(context)) {

                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                            ((Activity) context).startActivityForResult(intent, 1000);

                        } else {
                            // insertRingtoneFile registers the file with MediaStore and then makes
                            // it the default for TYPE_RINGTONE.
                            if (ringtoneFile.exists()) {
                                // 文件存在则直接设为铃声
                                insertRingtoneFile(ringtoneFile, RingtoneManager.TYPE_RINGTONE);
                                Toast.makeText(context, context.getString(R.string.ringtoneSet),
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();

                            }

                            // Below Android 10, an ad is shown or loaded whether or not the file
                            // existed.
                            showAdOrLoad();
                        }
                    } else {
                        // Pre-Android 6 path: same file check and insertion as above, without any
                        // permission step.
                        if (ringtoneFile.exists()) {
                            // 文件存在则直接设为铃声
                            insertRingtoneFile(ringtoneFile, RingtoneManager.TYPE_RINGTONE);
                            Toast.makeText(context, context.getString(R.string.ringtoneSet),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                        }

                        showAdOrLoad();
                    }
                }
            }

        };
        holder.ringtoneButton.setOnClickListener(ringtoneListener);

        // 闹钟设置按钮的监听事件
        View.OnClickListener alarmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the ringtone handler step for step, but passes
                // RingtoneManager.TYPE_ALARM and shows the alarmSet message.
                fileName = "ring" + ringtoneIndex + (listSize-holder.getAbsoluteAdapterPosition()-1) + ".mp3";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 在Android 10及以上版本中通过访问存储空间中的文件方式，播放方式需修改
                    // 查找uriName是否在数据库中存在
                    userDao = new UserBeanDao(context);
                    User user = userDao.getUserByName(fileName);
                    if(user!=null) {
                        // 查找到数据库记录，检查该文件是否存在
                        Uri uri = Uri.parse(user.getUriName());
                        if (UriUtils.Companion.uriExists(uri,context)) {

                            // This is the same write-settings gate as for the ringtone; without
                            // the permission, the alarm is not set on this tap.
                            if (!Settings.System.canWrite(context)) {

                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                                ((Activity) context).startActivityForResult(intent, 1000);

                            } else {
                                // 文件存在则直接设为闹钟
                                setRingtoneUri(uri, RingtoneManager.TYPE_ALARM);
                                Toast.makeText(context, context.getString(R.string.alarmSet),
                                        Toast.LENGTH_SHORT).show();

                                showAdOrLoad();
                            }
                        }
                        else {
                            Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // 没有找到数据库记录，需要下载该文件
                        Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                    }

                } else {

                    // 保存文件存储目录
                    File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES);
                    // 确保该目录存在！
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    savedDir = fileDir.getAbsolutePath();
                    // 保存完整的文件路径
                    savedPath = savedDir + File.separator + fileName;
                    ringtoneUri = Uri.parse(savedPath);
                    ringtoneFile = new File(savedPath);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(context)) {

                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                            ((Activity) context).startActivityForResult(intent, 1000);

                        } else {
                            if (ringtoneFile.exists()) {
                                // 文件存在则直接设为闹钟
                                insertRingtoneFile(ringtoneFile, RingtoneManager.TYPE_ALARM);
                                Toast.makeText(context, context.getString(R.string.alarmSet),
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();

                            }

                            // As with the ringtone, an ad is shown or loaded below Android 10 even
                            // when the file was missing.
                            showAdOrLoad();
                        }
                    } else {
                        if (ringtoneFile.exists()) {
                            // 文件存在则直接设为闹钟
                            insertRingtoneFile(ringtoneFile, RingtoneManager.TYPE_ALARM);
                            Toast.makeText(context, context.getString(R.string.alarmSet),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, R.string.downloadFirst, Toast.LENGTH_LONG).show();
                        }

                        showAdOrLoad();
                    }
                }
            }
        };
        holder.alarmButton.setOnClickListener(alarmListener);
    }

    @Override
    public int getItemCount(){
        // The row count comes from items, while listSize is used only to number the file names.
        return items.size();
    }

    /**
     * Looks up the five child views once per inflated row, so binding only sets their content and
     * listeners.
     */
    public static class RingtoneViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView subtitle;
        public ImageView playButton;
        public ImageView ringtoneButton;
        public ImageView alarmButton;

        public RingtoneViewHolder(View itemView){
            super(itemView);
            title = itemView.findViewById(R.id.textTop);
            subtitle = itemView.findViewById(R.id.textBottom);
            playButton = itemView.findViewById(R.id.play);
            ringtoneButton = itemView.findViewById(R.id.ringtone);
            alarmButton = itemView.findViewById(R.id.alarm);
        }
    }

    /**
     * Shows a loaded ad if one is ready, and otherwise starts a load, so the current action shows
     * no ad and a later call may show one.
     */
    public final void showAdOrLoad() {
        if (interstitialAd != null) {
            interstitialAd.show((Activity) context);
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Playback path for devices below Android 10; the caller must have set fileName, savedPath and
     * ringtoneFile first. A missing file is downloaded to savedPath and then played, and a present
     * file is played at once.
     */
    public final void downloadAndPlay(final RingtoneViewHolder holder) {

        // 文件不存在则下载并播放
        if(!ringtoneFile.exists()) {
            // If the storage permission is missing, the permission is requested and nothing is
            // downloaded; the user has to tap play again after granting it.
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions((Activity)context, context.getString(R.string.write_file),
                        300, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            else {

                // The download address is a fixed base followed by fileName, so the remote object
                // has the same name as the local file.
                downloadUrl = "https://storage.googleapis.com/music/music/" + fileName;

                // The file is written straight to savedPath, so ringtoneFile.exists() becomes true
                // once the download has completed.
                FileDownloader.getImpl().create(downloadUrl).setPath(savedPath)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                // 开始连接

                                Toast.makeText(context, R.string.startDownload, Toast.LENGTH_SHORT).show();

                                // The progress dialog is created only once the connection is made;
                                // completed() or error() dismisses it.
                                progressBuilder = new AlertDialog.Builder(context);
                                // The progress dialog is kept in a field so that completed() and
                                // error() can dismiss it later.
                                progressBuilder.setView(R.layout.progress);
                                progressDialog = progressBuilder.create();
                                progressDialog.show();
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {

                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // 下载完成
                                progressDialog.dismiss();
                                // After the download, the icon flashes filled for 500 ms, like the
                                // play branch in onBindViewHolder.
                                holder.playButton.setImageResource(R.drawable.play_circle);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.playButton.setImageResource(R.drawable.play_circle_outline);
                                    }
                                }, 500);
                                downloaded = true;

                                // startPlayService sends savedPath, the local file that was just
                                // written.
                                startPlayService();
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // The null check covers a failure before any earlier connected()
                                // call has created a dialog.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        }).start();
            }
        }
        else {
            // The file is already present, so it plays without any download.
            holder.playButton.setImageResource(R.drawable.play_circle);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.playButton.setImageResource(R.drawable.play_circle_outline);
                }
            }, 500);
            downloaded = true;

            startPlayService();
        }
    }

    /**
     * Download path for Android 10 and above: DownloadHelper saves the file under the Ringtones
     * directory and reports a Uri, which is recorded against the file name and then played.
     */
    public final void downloadWithProgress(final RingtoneViewHolder holder) {

        // Same permission gate as in downloadAndPlay: if the permission is missing, it is
        // requested and the method returns without downloading.
        if(!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions((Activity)context, context.getString(R.string.write_file),
                    300, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        downloadUrl = "https://storage.googleapis.com/music/music/" + fileName;
        // fileName is static, so another tap may change it before this download ends.
        final String savedName = fileName;

        // 显示进度框
        progressBuilder = new AlertDialog.Builder(context);
        progressBuilder.setView(R.layout.progress);
        progressDialog = progressBuilder.create();
        progressDialog.show();

        // The result arrives through the callback, and the dialog shown above stays open until
        // that callback closes it.
        DownloadHelper.getInstance().download(downloadUrl, context, Environment.DIRECTORY_RINGTONES, new DownloadCallback()
        {
            @Override
            public void onResult(int iErrCode, Object result,int fileLen, long downLoadLen,long totalLen)
            {
                // Any code other than SUCCESS closes the progress dialog and tells the user that
                // the download failed.
                if (iErrCode != DownloadHelper.SUCCESS)
                {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();

                    // On success the result is the saved file's Uri. The database record that
                    // links fileName to that Uri is only written when a Uri actually arrives.
                    if(result instanceof Uri) {
                        // The Uri is also kept in pendingUri, because the play intent further down
                        // reads it from there.
                        pendingUri = (Uri)result;
                        userDao = new UserBeanDao(context);
                        userDao.createIfNotExists(new User(savedName,pendingUri.toString()));
                    }

                    holder.playButton.setImageResource(R.drawable.play_circle);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.playButton.setImageResource(R.drawable.play_circle_outline);
                        }
                    }, 500);
                    downloaded = true;

                    // 播放
                    Intent playIntent = new Intent(context, PlayService.class);
                    // PlayService gets the content Uri string, matching what the play handler
                    // sends when a record already exists.
                    playIntent.putExtra("myPath", pendingUri.toString());
                    context.startService(playIntent);
                }
            }
        });
    }

    /**
     * Starts PlayService with savedPath, so it plays the file that the last click handler or
     * download chose.
     */
    public final void startPlayService() {
        // 播放铃声
        Intent intent = new Intent(context, PlayService.class);
        // The "myPath" extra key is shared with the Android 10 and above branches, which put a Uri
        // string under it instead.
        intent.putExtra("myPath", savedPath);
        context.startService(intent);
    }

    /**
     * type is a RingtoneManager type. Only TYPE_RINGTONE and TYPE_ALARM set an IS_ flag; any
     * other type inserts the row without one.
     */
    public final boolean insertRingtoneFile(File file, final int type) {
        // The title is the file's own name, for example "ring39.mp3", and the MIME type is fixed
        // as audio/mp3 for every file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Only one of the IS_RINGTONE or IS_ALARM flags is set, matching the type, so a file
        // registered as an alarm is not also marked as a ringtone.
        if (RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (RingtoneManager.TYPE_ALARM == type) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
        }

        // On Android 10 and above, the audio is copied into a new MediaStore entry instead of
        // pointing at the existing file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri newUri = context.getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream os = context.getContentResolver().openOutputStream(newUri)) {
                // The whole file is read into one array sized from file.length() cast to int.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                    // A single read call is used to fill the buffer.
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    os.write(bytes);
                    os.close();
                    os.flush();
                } catch (IOException e) {
                    // Returning false here skips setActualDefaultRingtoneUri, so the current
                    // default sound stays unchanged when copying fails.
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            // The default sound for the given type is made to point at the new MediaStore entry.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
            return true;
        }

        // Below Android 10, the DATA column points the MediaStore row at the file as it already
        // sits on disk.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // getContentUriForPath chooses the MediaStore table that matches the file's path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Any earlier row for the same path is deleted first, so setting the same file again does
        // not add a duplicate row.
        context.getContentResolver().delete(
                uri,
                MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",
                null);
        // The default sound is then set to the Uri of the row that was just inserted.
        Uri newUri = context.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri);
        return true;
    }

    /**
     * Loading is asynchronous: the interstitialAd field is set only later, in onAdLoaded, so
     * callers see null until then.
     */
    public final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit ID is read from the interstitial_ad_unit_id string resource.
        InterstitialAd.load(context,context.getString(R.string.interstitial_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i(tag, "onAdLoaded");
                        // The full-screen callback clears the field once the ad is shown, which
                        // makes the next showAdOrLoad start a fresh load.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(tag, loadAdError.getMessage());
                        // After a failed load the field stays null, so the next showAdOrLoad or
                        // play tap tries to load again.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Used on Android 10 and above, where the saved content Uri is already registered, so nothing
     * is inserted into MediaStore. It returns true every time.
     */
    public final boolean setRingtoneUri(Uri ringtone, final int type) {
        // The type argument decides which default is replaced: TYPE_RINGTONE from the ringtone
        // button or TYPE_ALARM from the alarm button.
        RingtoneManager.setActualDefaultRingtoneUri(context, type, ringtone);
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
