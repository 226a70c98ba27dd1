/*
 * Holds a request of one int and five lists, and converts it to and from the JCE tagged binary
 * format. writeTo always emits the int under tag 0, and emits each non-null list under tags 1 to
 * 5. readFrom reads the same tags back in the same order, all as optional. The list elements are
 * decoded against static sample lists that are built on the first readFrom and reused by every
 * later instance. equals, clone and display work on the same six fields, and the getters and
 * setters give plain access to the public fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetFolderConfigListReq extends JceStruct implements Cloneable {
   /**
    * These are shared by all instances; each one is created in readFrom only while still null and
    * is then reused for every later decode, holding a type sample rather than request data.
    */
   static ArrayList cache_vtDelPackageId;
   static ArrayList cache_vtPackageId;
   static ArrayList cache_vtPackageName;
   static ArrayList cache_vtPrexPath;
   static ArrayList cache_vtPrexPathId;
   /**
    * Written under tag 0 even when zero, unlike the lists, which are written only when non-null.
    */
   public int iLastestGetTime = 0;
   public ArrayList vtPackageName = null;
   public ArrayList vtPackageId = null;
   public ArrayList vtPrexPath = null;
   public ArrayList vtPrexPathId = null;
   public ArrayList vtDelPackageId = null;

   public final String className() {
      return "OPT.GetFolderConfigListReq";
   }

   public final String fullClassName() {
      return "OPT.GetFolderConfigListReq";
   }

   /**
    * Each setter is passed the field's own default, so a new instance keeps 0 and five null lists.
    */
   public GetFolderConfigListReq() {
      this.setILastestGetTime(this.iLastestGetTime);
      this.setVtPackageName(this.vtPackageName);
      this.setVtPackageId(this.vtPackageId);
      this.setVtPrexPath(this.vtPrexPath);
      this.setVtPrexPathId(this.vtPrexPathId);
      this.setVtDelPackageId(this.vtDelPackageId);
   }

   /**
    * The lists are stored by reference, so later changes the caller makes to them show in this
    * request and in what writeTo emits.
    */
   public GetFolderConfigListReq(int iLastestGetTime, ArrayList vtPackageName, ArrayList vtPackageId, ArrayList vtPrexPath, ArrayList vtPrexPathId, ArrayList vtDelPackageId) {
      this.setILastestGetTime(iLastestGetTime);
      this.setVtPackageName(vtPackageName);
      this.setVtPackageId(vtPackageId);
      this.setVtPrexPath(vtPrexPath);
      this.setVtPrexPathId(vtPrexPathId);
      this.setVtDelPackageId(vtDelPackageId);
   }

   public final int getILastestGetTime() {
      return this.iLastestGetTime;
   }

   public final void setILastestGetTime(int iLastestGetTime) {
      this.iLastestGetTime = iLastestGetTime;
   }

   public final ArrayList getVtPackageName() {
      return this.vtPackageName;
   }

   public final void setVtPackageName(ArrayList vtPackageName) {
      this.vtPackageName = vtPackageName;
   }

   public final ArrayList getVtPackageId() {
      return this.vtPackageId;
   }

   public final void setVtPackageId(ArrayList vtPackageId) {
      this.vtPackageId = vtPackageId;
   }

   public final ArrayList getVtPrexPath() {
      return this.vtPrexPath;
   }

   public final void setVtPrexPath(ArrayList vtPrexPath) {
      this.vtPrexPath = vtPrexPath;
   }

   public final ArrayList getVtPrexPathId() {
      return this.vtPrexPathId;
   }

   public final void setVtPrexPathId(ArrayList vtPrexPathId) {
      this.vtPrexPathId = vtPrexPathId;
   }

   public final ArrayList getVtDelPackageId() {
      return this.vtDelPackageId;
   }

   public final void setVtDelPackageId(ArrayList vtDelPackageId) {
      this.vtDelPackageId = vtDelPackageId;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      // A null argument or another type gives false. Otherwise all six fields must match under
      // JceUtil.equals.
      if(other instanceof GetFolderConfigListReq) {
         GetFolderConfigListReq req = (GetFolderConfigListReq)other;
         if(JceUtil.equals(this.iLastestGetTime, req.iLastestGetTime) && JceUtil.equals(this.vtPackageName, req.vtPackageName) && JceUtil.equals(this.vtPackageId, req.vtPackageId) && JceUtil.equals(this.vtPrexPath, req.vtPrexPath) && JceUtil.equals(this.vtPrexPathId, req.vtPrexPathId) && JceUtil.equals(this.vtDelPackageId, req.vtDelPackageId)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public final Object clone() {
      Object copy = null;

      // Object.clone gives a shallow copy: the copy shares the same five list objects with this
      // one, so changing a list through either shows in both. The class implements Cloneable, so
      // the catch branch is not reached and the copy is not null.
      try {
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      // Tag numbers here must match those in readFrom. A null list is left out of the stream
      // entirely, so a reader sees its tag as absent.
      out.write(this.iLastestGetTime, 0);
      if(this.vtPackageName != null) {
         out.write(this.vtPackageName, 1);
      }

      if(this.vtPackageId != null) {
         out.write(this.vtPackageId, 2);
      }

      if(this.vtPrexPath != null) {
         out.write(this.vtPrexPath, 3);
      }

      if(this.vtPrexPathId != null) {
         out.write(this.vtPrexPathId, 4);
      }

      if(this.vtDelPackageId != null) {
         out.write(this.vtDelPackageId, 5);
      }

   }

   @Override
   public final void readFrom(JceInputStream input) {
      // The current value is passed as the default, so if tag 0 is absent the field keeps what it
      // had. The false flag marks the tag optional, so its absence is not an error.
      this.setILastestGetTime(input.read(this.iLastestGetTime, 0, false));
      // each cache list holds one sample element that gives the element type to decode
      if(cache_vtPackageName == null) {
         cache_vtPackageName = new ArrayList();
         cache_vtPackageName.add("");
      }

      // The sample's String element makes tag 1 decode as a list of strings.
      this.setVtPackageName((ArrayList)input.read(cache_vtPackageName, 1, false));
      if(cache_vtPackageId == null) {
         cache_vtPackageId = new ArrayList();
         // A Long sample makes tags 2, 4 and 5 decode as lists of 64-bit integers.
         Long packageIdSample = Long.valueOf(0L);
         cache_vtPackageId.add(packageIdSample);
      }

      this.setVtPackageId((ArrayList)input.read(cache_vtPackageId, 2, false));
      if(cache_vtPrexPath == null) {
         cache_vtPrexPath = new ArrayList();
         cache_vtPrexPath.add("");
      }

      this.setVtPrexPath((ArrayList)input.read(cache_vtPrexPath, 3, false));
      if(cache_vtPrexPathId == null) {
         cache_vtPrexPathId = new ArrayList();
         Long prexPathIdSample = Long.valueOf(0L);
         cache_vtPrexPathId.add(prexPathIdSample);
      }

      this.setVtPrexPathId((ArrayList)input.read(cache_vtPrexPathId, 4, false));
      if(cache_vtDelPackageId == null) {
         cache_vtDelPackageId = new ArrayList();
         Long delPackageIdSample = Long.valueOf(0L);
         cache_vtDelPackageId.add(delPackageIdSample);
      }

      this.setVtDelPackageId((ArrayList)input.read(cache_vtDelPackageId, 5, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      // Appends each field with its name into the caller's builder at the given indent level, in
      // tag order.
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.iLastestGetTime, "iLastestGetTime");
      displayer.display(this.vtPackageName, "vtPackageName");
      displayer.display(this.vtPackageId, "vtPackageId");
      displayer.display(this.vtPrexPath, "vtPrexPath");
      displayer.display(this.vtPrexPathId, "vtPrexPathId");
      displayer.display(this.vtDelPackageId, "vtDelPackageId");
   }
}
