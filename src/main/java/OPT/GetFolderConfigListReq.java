package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Request message holding a time stamp and five lists. writeTo and readFrom use the same number
 * for each field, 0 through 5, so a field's number must change in both or in neither.
 */
public final class GetFolderConfigListReq extends g implements Cloneable {
   static ArrayList cache_vtDelPackageId;
   static ArrayList cache_vtPackageId;
   static ArrayList cache_vtPackageName;
   static ArrayList cache_vtPrexPath;
   static ArrayList cache_vtPrexPathId;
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
    * Leaves every field at its declared default: the time stamp at 0 and all five lists null.
    */
   public GetFolderConfigListReq() {
      this.setILastestGetTime(this.iLastestGetTime);
      this.setVtPackageName(this.vtPackageName);
      this.setVtPackageId(this.vtPackageId);
      this.setVtPrexPath(this.vtPrexPath);
      this.setVtPrexPathId(this.vtPrexPathId);
      this.setVtDelPackageId(this.vtDelPackageId);
   }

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
      // A null argument gives false. Otherwise all six fields must match under h.a.
      if(other != null) {
         GetFolderConfigListReq req = (GetFolderConfigListReq)other;
         if(h.a(this.iLastestGetTime, req.iLastestGetTime) && h.a(this.vtPackageName, req.vtPackageName) && h.a(this.vtPackageId, req.vtPackageId) && h.a(this.vtPrexPath, req.vtPrexPath) && h.a(this.vtPrexPathId, req.vtPrexPathId) && h.a(this.vtDelPackageId, req.vtDelPackageId)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Every call prints the stack trace of the exception it throws, then returns 0. A constant
      // hash never disagrees with equals, whatever the fields hold.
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

      // The class implements Cloneable, so the catch is not expected to run. If it does, null is
      // returned when assertions are off, and an AssertionError is thrown when they are on.
      // Nothing here copies the lists.
      try {
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(f out) {
      // The time stamp is always written. Each list is passed to out only when it is non-null.
      out.a(this.iLastestGetTime, 0);
      if(this.vtPackageName != null) {
         out.a(this.vtPackageName, 1);
      }

      if(this.vtPackageId != null) {
         out.a(this.vtPackageId, 2);
      }

      if(this.vtPrexPath != null) {
         out.a(this.vtPrexPath, 3);
      }

      if(this.vtPrexPathId != null) {
         out.a(this.vtPrexPathId, 4);
      }

      if(this.vtDelPackageId != null) {
         out.a(this.vtDelPackageId, 5);
      }

   }

   @Override
   public final void readFrom(d input) {
      // Fields are read in the same order and under the same numbers that writeTo uses.
      this.setILastestGetTime(input.a(this.iLastestGetTime, 0, false));
      // each cache list holds one sample element that gives the element type to decode
      if(cache_vtPackageName == null) {
         cache_vtPackageName = new ArrayList();
         cache_vtPackageName.add("");
      }

      // Package names decode as String elements, and so do the prefix paths at number 3.
      this.setVtPackageName((ArrayList)input.a_5(cache_vtPackageName, 1, false));
      if(cache_vtPackageId == null) {
         cache_vtPackageId = new ArrayList();
         Long packageIdSample = Long.valueOf(0L);
         cache_vtPackageId.add(packageIdSample);
      }

      // Package ids decode as Long elements. So do the path ids at 4 and the deleted package ids
      // at 5.
      this.setVtPackageId((ArrayList)input.a_5(cache_vtPackageId, 2, false));
      if(cache_vtPrexPath == null) {
         cache_vtPrexPath = new ArrayList();
         cache_vtPrexPath.add("");
      }

      this.setVtPrexPath((ArrayList)input.a_5(cache_vtPrexPath, 3, false));
      if(cache_vtPrexPathId == null) {
         cache_vtPrexPathId = new ArrayList();
         Long prexPathIdSample = Long.valueOf(0L);
         cache_vtPrexPathId.add(prexPathIdSample);
      }

      this.setVtPrexPathId((ArrayList)input.a_5(cache_vtPrexPathId, 4, false));
      if(cache_vtDelPackageId == null) {
         cache_vtDelPackageId = new ArrayList();
         Long delPackageIdSample = Long.valueOf(0L);
         cache_vtDelPackageId.add(delPackageIdSample);
      }

      this.setVtDelPackageId((ArrayList)input.a_5(cache_vtDelPackageId, 5, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      // Each field is labelled by its own name, in number order.
      b displayer = new b(builder, level);
      displayer.a(this.iLastestGetTime, "iLastestGetTime");
      displayer.a(this.vtPackageName, "vtPackageName");
      displayer.a(this.vtPackageId, "vtPackageId");
      displayer.a(this.vtPrexPath, "vtPrexPath");
      displayer.a(this.vtPrexPathId, "vtPrexPathId");
      displayer.a(this.vtDelPackageId, "vtDelPackageId");
   }
}
