package app.flatbuffer;

import java.nio.ByteBuffer;

import app.encoding.Utf8Codec;

// Base for tables read from a vtable-indexed byte buffer.
public abstract class FlatTable {
  public int tablePos;

  public int vtableStart;

  public int vtableSize;

  public ByteBuffer buffer;

  public FlatTable() {
    if (Utf8Codec.defaultInstance == null) {
      Utf8Codec.defaultInstance = new Utf8Codec();
    }
  }

  // Returns the vtable entry at the given offset, or 0 when it lies past the vtable.
  public final int getVtableField(int field_offset) {
    return field_offset < vtableSize ? buffer.getShort(vtableStart + field_offset) : 0;
  }

  public final void init(int _i, ByteBuffer _bb) {
    buffer = _bb;
    if (_bb != null) {
      tablePos = _i;
      // The int at the table is a signed offset back to its vtable, so position 100 holding -8
      // puts the vtable at 108. The first short of the vtable is its size in bytes.
      vtableStart = _i - _bb.getInt(_i);
      vtableSize = buffer.getShort(vtableStart);
    } else {
      tablePos = 0;
      vtableStart = 0;
      vtableSize = 0;
    }
  }
}
