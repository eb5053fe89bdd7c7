/*
 * Builds an array of the requested length, with mode choosing its type: modes 0 and 1 both give a
 * String array, mode 2 uses ImageProcessWorker.createArray and any other mode uses
 * ImageProcessWorker.createResultArray.
 */
package app.preview.ui;

import com.lorvovel.pro.worker.ImageProcessWorker;

import java.util.function.IntFunction;

public final class IntToArrayFunction implements IntFunction {
    public final int mode;

    public IntToArrayFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(int size) {
        switch (this.mode) {
            case 0:
                return new String[size];
            case 1:
                return new String[size];
            case 2:
                return ImageProcessWorker.createArray(size);
            default:
                return ImageProcessWorker.createResultArray(size);
        }
    }
}
