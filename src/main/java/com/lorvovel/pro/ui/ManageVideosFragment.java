package com.lorvovel.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvovel.pro.DocumentEntry;
import com.lorvovel.pro.MappingFunction;
import com.lorvovel.pro.R;
import com.lorvovel.pro.RenderVideoActivity;
import com.lorvovel.pro.worker.VideoProcessWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import app.lorvovel.util.AppUtils;
import app.preview.ui.DirectoryFilter;
import app.preview.ui.IntToArrayFunction;
import app.preview.ui.LongValueMapper;
import app.preview.ui.ManageVideosCheckListener;
import app.preview.ui.ManageVideosClickListener;
import app.preview.ui.ManageVideosConsumer;
import app.preview.ui.ManageVideosObserver;
import app.preview.ui.ManageVideosRefreshTask;
import app.preview.ui.ManageVideosSupplier;
import app.preview.ui.RenderJob;
import app.preview.ui.SeekBarLabelListener;
import app.preview.ui.VideoEntry;
import app.preview.ui.VideoListAdapter;
import app.preview.ui.VideoListHost;

/**
 * Manage-videos screen: lists the recorded containers and exports, moves, deletes or opens them.
 */
public class ManageVideosFragment extends Fragment implements VideoListHost {
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public View loadingView;
    public FirebaseAnalytics analytics;
    // DNG export options, sent to VideoProcessWorker as bits 0..5 of "options".
    public boolean scaleDng, zippedDng, deleteAfterExport, correctVignette, noClipHighlights, uncompressedDng;
    // 0 exports every frame.
    public int frameCount;
    public int scaleFactor = 2;
    // An export waiting for the output folder picker.
    public RenderJob pendingExportItem;
    public int pendingExportOptions;
    public int pendingExportMode;
    // "Export all" waits for the output folder picker: the picked folder exports every row.
    public boolean pendingExportAll;
    public final ActivityResultLauncher<Uri> outputFolderLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ManageVideosObserver(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_videos_fragment, container, false);
        analytics = FirebaseAnalytics.getInstance(requireContext());
        recyclerView = view.findViewById(R.id.videoList);
        emptyView = view.findViewById(R.id.emptyView);
        loadingView = view.findViewById(R.id.loadingView);
        view.findViewById(R.id.outputFolderBtn).setOnClickListener(new ManageVideosClickListener(this, 0));
        view.findViewById(R.id.exportAllBtn).setOnClickListener(new ManageVideosClickListener(this, 1));
        int[] options = {R.id.scaleDngCheckbox, R.id.zippedDng, R.id.deleteAfterExport, R.id.correctVignette, R.id.noClipHighlights, R.id.uncompressedDng};
        for (int i = 0; i < options.length; i++)
            ((CheckBox) view.findViewById(options[i])).setOnCheckedChangeListener(new ManageVideosCheckListener(this, i));
        ((SeekBar) view.findViewById(R.id.frameCountSeekBar)).setOnSeekBarChangeListener(new SeekBarLabelListener(this, view.findViewById(R.id.frameCountText), 0));
        ((SeekBar) view.findViewById(R.id.scaleSeekBar)).setOnSeekBarChangeListener(new SeekBarLabelListener(this, view.findViewById(R.id.scaleText), 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new adapter on the next load.
        if (adapter != null) {
            adapter.taskRunner.close();
            for (VideoEntry entry : adapter.items)
                if (entry.container != null)
                    entry.container.close();
        }
        adapter = null;
    }

    // Lists the recordings off the UI thread; the first list builds the rows, later ones reconcile them.
    public void reloadVideos() {
        CompletableFuture.supplyAsync(new ManageVideosSupplier(this, 0)).thenAccept(new ManageVideosConsumer(this, adapter == null ? 0 : 1));
    }

    public void updateVideos(List<RenderJob> videos) {
        new ManageVideosRefreshTask(this, videos, adapter == null ? 0 : 1).run();
    }

    /**
     * Groups the part files (name.mcraw, name.1.mcraw, ...) of the app's videos folder and the stored
     * folders into one job per recording, newest first. A job is exported when the output folder
     * holds a folder of its name, and can be moved unless it already lies in the output folder.
     */
    public static Object loadVideos(ManageVideosFragment fragment) {
        Context context = fragment.requireContext();
        SharedPreferences prefs = context.getSharedPreferences("camera_prefs", Context.MODE_PRIVATE);
        String output = prefs.getString("raw_video_output_uri", null);
        Set<String> folders = new LinkedHashSet<>();
        folders.add(Uri.fromFile(new File(context.getFilesDir(), "videos")).toString());
        folders.add(prefs.getString("raw_video_temp_output_uri", null));
        folders.add(prefs.getString("raw_video_temp_output_uri_2", null));
        folders.add(output);
        folders.remove(null);
        Set<String> exported = new HashSet<>();
        HashMap<String, RenderJob> jobs = new HashMap<>();
        for (String folder : folders) {
            for (DocumentEntry entry : AppUtils.listFiles(context, outputFolder(context, Uri.parse(folder)).getUri())) {
                if (folder.equals(output) && new DirectoryFilter().test(entry))
                    exported.add(entry.name);
                if (!entry.name.endsWith(".mcraw"))
                    continue;
                String base = entry.name.substring(0, entry.name.length() - 6);
                int dot = base.lastIndexOf('.');
                boolean part = dot > 0 && base.substring(dot + 1).matches("\\d+");
                RenderJob job = jobs.computeIfAbsent(part ? base.substring(0, dot) : base, RenderJob::new);
                job.uris.add(entry.uri);
                if (!part) {
                    job.uri = entry.uri;
                    job.timestamp = entry.lastModified;
                    job.movable = !folder.equals(output);
                }
            }
        }
        for (RenderJob job : jobs.values())
            job.exported = job.uri != null && exported.contains(job.name);
        ArrayList<RenderJob> videos = new ArrayList<>(jobs.values());
        videos.sort(Comparator.comparingLong(new LongValueMapper(0)).reversed());
        return videos;
    }

    public void onVideoClicked(RenderJob job) {
        exportVideo(job);
    }

    // Exports the job's frames as DNG into the stored output folder, asking for a folder first when
    // none is usable.
    public void exportVideo(RenderJob job) {
        int options = (scaleDng ? 1 : 0) | (zippedDng ? 2 : 0) | (deleteAfterExport ? 4 : 0) | (correctVignette ? 8 : 0)
                | (noClipHighlights ? 16 : 0) | (uncompressedDng ? 32 : 0);
        Uri output = usableOutputFolder();
        if (output != null) {
            startExport(job, output, options, 0);
            adapter.updateProgress(job.name, Boolean.TRUE, -1);
            return;
        }
        pendingExportItem = job;
        pendingExportOptions = options;
        pendingExportMode = 0;
        AppUtils.openFileBrowser(requireContext(), outputFolderLauncher);
    }

    // The stored output folder, or null when none is stored or it cannot be written.
    public Uri usableOutputFolder() {
        String output = requireContext().getSharedPreferences("camera_prefs", Context.MODE_PRIVATE).getString("raw_video_output_uri", null);
        return output != null && outputFolder(requireContext(), Uri.parse(output)).canWrite() ? Uri.parse(output) : null;
    }

    // A folder: a tree picked with the folder picker (content://), or a plain directory (file://),
    // as the app's own videos folder is given.
    public static DocumentFile outputFolder(Context context, Uri uri) {
        return "file".equals(uri.getScheme()) ? DocumentFile.fromFile(new File(uri.getPath())) : DocumentFile.fromTreeUri(context, uri);
    }

    // Queues VideoProcessWorker (mode 0 DNG export, 3 move) and shows its progress, then the result, on the row.
    public void startExport(RenderJob job, Uri output, int options, int mode) {
        Data data = new Data.Builder()
                .putString("name", job.name)
                .putStringArray("uris", (String[]) job.uris.stream().map(new MappingFunction(5)).toArray(new IntToArrayFunction(0)))
                .putString("output", output.toString())
                .putInt("mode", mode)
                .putInt("options", options)
                .putInt("scale", scaleFactor)
                .putInt("frameCount", frameCount)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(VideoProcessWorker.class).setInputData(data).build();
        WorkManager workManager = WorkManager.getInstance(requireContext());
        workManager.enqueue(request);
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(getViewLifecycleOwner(), info -> {
            if (info == null || adapter == null)
                return;
            boolean finished = info.getState().isFinished();
            job.exported |= mode == 0 && info.getState() == WorkInfo.State.SUCCEEDED;
            adapter.updateProgress(job.name, !finished, finished ? -1 : info.getProgress().getInt("progress", -1));
            if (finished)
                reloadVideos();
        });
    }

    // Opens the render-video screen for the job; play starts it as a player.
    public void processVideo(RenderJob job, boolean play) {
        Intent intent = new Intent(requireContext(), RenderVideoActivity.class);
        intent.putExtra("videoName", job.name);
        intent.putExtra("videoUris", (String) job.uris.stream().map(new MappingFunction(5)).collect(Collectors.joining(";")));
        intent.putExtra("play", play);
        startActivity(intent);
    }
}
