/*
 * Lists saved video file names as rows with a thumbnail, a share button and a delete button. The
 * file path or list position goes to each listener through view tags set in getView. A thumbnail
 * tap opens the file in an external viewer, share sends it through a chooser, and delete removes
 * the file and its entry after the user confirms. ThumbnailTask decodes a frame off the UI thread
 * and shows it only if the view's tag still names the same file.
 */
package com.teltelin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.photoeditorcollagemakerpro.R;

import java.io.File;
import java.util.List;

public class MyWorkAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    /**
     * Names relative to the save directory. The caller's list is stored by reference, so deletions
     * shrink it too.
     */
    List<String> files;

    public MyWorkAdapter(Context context, Activity activity, List<String> files) {
        this.context = context;
        this.activity = activity;
        this.files = files;
    }

    public int getCount() {
        return this.files.size();
    }

    public Object getItem(int position) {
        return this.files.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * A fresh row is inflated on every call and convertView is ignored. Each time a row comes into
     * view it gets a new holder and starts a new thumbnail task.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater from = LayoutInflater.from(this.context);
        view = from.inflate(R.layout.adapter_mywork_video, parent, false);
        VideoItemHolder viewClass = new VideoItemHolder();
        viewClass.thumbnail = (ImageView) view.findViewById(R.id.img_video_thumb);
        viewClass.nameText = (TextView) view.findViewById(R.id.txt_video_name);
        viewClass.duration = (TextView) view.findViewById(R.id.txt_video_duration);
        viewClass.shareButton = (ImageView) view.findViewById(R.id.btn_share);
        viewClass.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
        viewClass.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);



        viewClass.nameText.setText(this.files.get(position));

        // Built from the save directory and the name. For example, directory "/v" and "a.mp4" give
        // "/v/a.mp4".
        String filePath = UtilsCommon.getVideoSavePath(this.context) + "/" + this.files.get(position);

        viewClass.thumbnail.setVisibility(View.INVISIBLE);
        viewClass.thumbnail.setImageResource(R.drawable.downloadic);
        // The tag must be set before the task below is constructed, because ThumbnailTask reads
        // its path from it.
        viewClass.thumbnail.setTag(filePath);

        // Runs with an empty argument array because doInBackground uses only its own fields.
        new ThumbnailTask(viewClass.thumbnail, viewClass.progressBar).execute(new Object[0]);

        viewClass.shareButton.setTag(filePath);
        // The delete tag holds the position rather than the path, and the path is rebuilt from
        // files when the user confirms.
        viewClass.deleteButton.setTag(position);

        viewClass.thumbnail.setOnClickListener(new PlayClickListener());
        viewClass.shareButton.setOnClickListener(new ShareClickListener());
        viewClass.deleteButton.setOnClickListener(new DeleteClickListener());
        return view;
    }

    final class PlayClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            String videoPath = view.getTag().toString();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videoPath)));
            // Replaces the data from the constructor with the same Uri plus a video MIME type.
            // NEW_TASK allows starting from a non-Activity context.
            intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the file Uri leave the app on Android 7 and later, as PlayActivity does.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            context.startActivity(intent);
        }
    }

    final class ShareClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            String videoPath = view.getTag().toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Declares mp4 whatever the file's extension. The text adds a store link built from
            // the package name.
            intent.setType("video/mp4");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Video");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
           intent.putExtra(Intent.EXTRA_TEXT, "Created by : http://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent createChooser = Intent.createChooser(intent, "Share Via");
            createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Installs an empty VM policy before the file Uri is sent, as in the play listener.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
           context.startActivity(createChooser);
        }
    }

    final class DeleteClickListener implements View.OnClickListener {
        public final void onClick(View view) {
            // Captured when delete is tapped and used later inside the confirmation callback.
            final int position = Integer.parseInt(view.getTag().toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete entry");
            builder.setMessage("Are you sure you want to delete?");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The list and the rows change only when File.delete returns true. On failure
                    // the dialog just closes without any message.
                    if (new File(UtilsCommon.getVideoSavePath(MyWorkAdapter.this.context) + "/" + MyWorkAdapter.this.files.get(position)).delete()) {
                        Toast.makeText(MyWorkAdapter.this.context, "File deleted Sucessfully.", Toast.LENGTH_SHORT).show();
                        // Removes by index, so later rows shift up one place and are re-tagged by
                        // getView on the refresh.
                        MyWorkAdapter.this.files.remove(position);
                        MyWorkAdapter.this.notifyDataSetChanged();
                    }
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(android.R.string.no, new DeleteCancelListener());
            builder.show();
        }
    }

    final class DeleteCancelListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    /**
     * The path is taken once from the view's tag at construction. That lets onPostExecute detect a
     * view since retagged to another file.
     */
    final class ThumbnailTask extends AsyncTask {
        private String thumbPath;
        private ImageView thumbView;
        private ProgressBar progressBar;

        public ThumbnailTask(ImageView imageView, ProgressBar progressBar) {
            this.thumbView = imageView;
            this.thumbPath = imageView.getTag().toString();
            this.progressBar = progressBar;
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressBar.setVisibility(View.VISIBLE);
        }

        protected final Object doInBackground(Object[] params) {
            // Produces a square of a quarter of the screen width; for example, width 1080 gives
            // 270×270. A missing frame yields a null result, which onPostExecute handles.
            return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(this.thumbPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND), UtilsCommon.GetScreenWidth(MyWorkAdapter.this.context) / 4, UtilsCommon.GetScreenWidth(MyWorkAdapter.this.context) / 4);
        }

        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            // A result for a path the view no longer shows is dropped, leaving the progress bar as
            // it is.
            if (this.thumbView.getTag().toString().equals(this.thumbPath)) {
                this.progressBar.setVisibility(View.GONE);
                // With no bitmap the thumbnail, and with it the tap-to-play target, is hidden. The
                // progress bar is hidden in both cases.
                if (bitmap == null || this.thumbView == null) {
                    this.thumbView.setVisibility(View.GONE);
                    return;
                }
                this.thumbView.setVisibility(View.VISIBLE);
                this.thumbView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Created afresh in each getView and never stored on the view, so it only groups lookups for
     * that one call.
     */
    final class VideoItemHolder {
        ImageView deleteButton;
        ImageView shareButton;
        ImageView thumbnail;
        ProgressBar progressBar;
        TextView duration;
        TextView nameText;
    }
}
