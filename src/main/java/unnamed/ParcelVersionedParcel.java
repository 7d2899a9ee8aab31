/*
 * Implements VersionedParcel over an Android Parcel, storing each field as a block of [int size,
 * int id, data] so a reader can skip fields it does not request. Writing pairs setOutputField,
 * which reserves the size slot, with closeField, which back-fills it. readField walks the blocks
 * from readPosition until it finds the requested id. A sub-parcel shares the same Parcel and
 * caches, bounded by the current block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public class ParcelVersionedParcel extends VersionedParcel {
   
   /**
    * Maps a field id to the parcel position of its size slot, so closeField can return there.
    */
   public final SparseIntArray positions = new SparseIntArray();
   public final Parcel parcel;
   public final int startPosition;
   public final int endPosition;
   public final String indent;
   /**
    * Id of the field being written, or -1 before the first setOutputField.
    */
   public int pendingPosition = -1;
   public int readPosition;
   /**
    * Id of the last block header read, or -1 before any block is read.
    */
   public int currentField = -1;

   public ParcelVersionedParcel(Parcel parcel) {
       this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
               new ArrayMap(), new ArrayMap(), new ArrayMap());
   }

   public ParcelVersionedParcel(Parcel parcel, int offset, int end, String indent,
           ArrayMap readCache, ArrayMap writeCache,
           ArrayMap parcelizerCache) {
       super(readCache, writeCache, parcelizerCache);
       this.parcel = parcel;
       this.startPosition = offset;
       this.endPosition = end;
       this.readPosition = offset;
       this.indent = indent;
   }

   @Override
   public VersionedParcel createSubParcel() {
       // The sub-parcel starts at the current data position and ends where the next block begins.
       // If no block has been read yet, it takes this parcel's end instead.
       return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
               readPosition == startPosition ? endPosition : readPosition, indent + "  ",
               mReadCache, mWriteCache, mParcelizerCache);
   }

   @Override
   public boolean readBoolean() {
       return parcel.readInt() != 0;
   }

   @Override
   public void writeBoolean(boolean val) {
       parcel.writeInt(val ? 1 : 0);
   }

   @Override
   public CharSequence readCharSequence() {
       return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
   }

   @Override
   public void writeCharSequence(CharSequence charSequence) {
       TextUtils.writeToParcel(charSequence, parcel, 0);
   }

   @Override
   public int readInt() {
       return parcel.readInt();
   }

   @Override
   public void writeInt(int val) {
       parcel.writeInt(val);
   }

   @Override
   public Parcelable readParcelable() {
      return parcel.readParcelable(getClass().getClassLoader());
   }

   @Override
   public void writeParcelable(Parcelable p) {
       parcel.writeParcelable(p, 0);
   }

   @Override
   public String readString() {
       return parcel.readString();
   }

   @Override
   public void writeString(String s) {
       parcel.writeString(s);
   }

   @Override
   public byte[] readByteArray() {
       // A length of -1 marks a null array, matching what writeByteArray writes for null.
       final int n = parcel.readInt();
       if (n < 0) {
           return null;
       }
       final byte[] b = new byte[n];
       parcel.readByteArray(b);
       return b;
   }

   @Override
   public void writeByteArray(byte[] arr) {
       if (arr != null) {
           parcel.writeInt(arr.length);
           parcel.writeByteArray(arr);
       } else {
           parcel.writeInt(-1);
       }
   }

   @Override
   public boolean readField(int field) {
       // If the last header read already holds this field, true is returned without moving.
       boolean lastField = currentField == field;
       for (; readPosition < endPosition && !lastField; lastField = currentField == field) {
           // Ids are compared as decimal strings, so the order is lexicographic. Asking for 3 when
           // the current field is 10 continues the walk because "10" sorts before "3", while a
           // current 4 stops it with false.
           if (String.valueOf(currentField).compareTo(String.valueOf(field)) > 0) {
               return false;
           }

           // Seeks to the next block header, and readPosition then skips the whole block by its
           // stored size, which counts the 8 header bytes.
           parcel.setDataPosition(readPosition);
           // next block struct: [int size, int id, byte[size-8] data]
           int size = parcel.readInt();
           currentField = parcel.readInt();
           readPosition += size;
       }

       return lastField;
   }

   @Override
   public void setOutputField(int field) {
       // Any open field is closed first, so each setOutputField back-fills the size of the block
       // before it.
       closeField();
       pendingPosition = field;
       positions.put(pendingPosition, parcel.dataPosition());

       // closeField overwrites this zero with the length from the slot to the end of the block, so
       // a slot at 100 with an end at 120 gives 20.
       writeInt(0); // placeholder for size
       writeInt(field);
   }

   @Override
   public void closeField() {
       // Nothing is written until a field has been opened.
       if (pendingPosition >= 0) {
           int currentPosition = positions.get(pendingPosition);
           int endPosition = parcel.dataPosition();
           // Seeks back to the size slot, writes the length, then restores the end position so
           // later writes append after the block.
           parcel.setDataPosition(currentPosition);
           parcel.writeInt(endPosition - currentPosition);
           parcel.setDataPosition(endPosition);
       }
   }
}
