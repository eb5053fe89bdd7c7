/*
 * Lists the video encoders to offer. Each platform encoder that supports AVC or HEVC becomes one
 * option per type, carrying its quality and complexity ranges and its highest profile. Two engine
 * encoders, ProRes and CineForm, are appended without ranges or profile. toString gives each
 * option's label.
 */
package render;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A video encoder the render screen offers: the device's H.264/HEVC encoders (with the quality,
 * complexity and profile ranges they report) and the engine's own ProRes and CineForm encoders.
 */
public final class CodecOption {

    public enum CodecType {
        H264("video/avc"), HEVC("video/hevc"), PRORES("video/prores"), CINEFORM("video/cineform");

        public final String mimeType;

        CodecType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public final CodecType codecType;
    public final String encoderName;
    public Range<Integer> qualityRange;
    public Range<Integer> complexityRange;
    public MediaCodecInfo.CodecProfileLevel profileLevel;

    public CodecOption(CodecType codecType, String encoderName) {
        this.codecType = codecType;
        this.encoderName = encoderName;
    }

    // Label of the codec's radio button.
    @Override
    public String toString() {
        // Ordinals 0 and 1 are H264 and HEVC, so only device encoders show their name, e.g. "HEVC
        // (name)"; reordering the enum changes the labels.
        return codecType.name() + (codecType.ordinal() < 2 ? " (" + encoderName + ")" : "");
    }

    public static List<CodecOption> list() {
        List<CodecOption> options = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            for (CodecType type : new CodecType[] {CodecType.H264, CodecType.HEVC}) {
                // Decoders, and encoders lacking the type, are skipped; one encoder that supports
                // both types yields two options.
                if (!info.isEncoder() || !Arrays.asList(info.getSupportedTypes()).contains(type.mimeType)) continue;
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type.mimeType);
                CodecOption option = new CodecOption(type, info.getName());
                option.qualityRange = caps.getEncoderCapabilities().getQualityRange();
                option.complexityRange = caps.getEncoderCapabilities().getComplexityRange();
                // The highest profile the encoder lists, at its level.
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    // Keeps the largest profile constant; on a tie the first listed stays, and an
                    // empty list leaves profileLevel null.
                    if (option.profileLevel == null || pl.profile > option.profileLevel.profile) option.profileLevel = pl;
                }
                options.add(option);
            }
        }
        // Added on every device, after all platform encoders.
        options.add(new CodecOption(CodecType.PRORES, "prores"));
        options.add(new CodecOption(CodecType.CINEFORM, "cineform"));
        return options;
    }
}
