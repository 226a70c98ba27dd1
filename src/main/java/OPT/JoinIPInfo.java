package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * One element of IPListRsp's list: an IP type, a list and an APN type, under numbers 0, 1 and 2 in
 * both writeTo and readFrom.
 */
public final class JoinIPInfo extends g implements Cloneable {
   static int cache_eApnType;
   static int cache_eIPType;
   static ArrayList cache_vIPList;
   public int eIPType = 0;
   public ArrayList vIPList = null;
   public int eApnType = 0;

   public final String className() {
      return "OPT.JoinIPInfo";
   }

   public final String fullClassName() {
      return "OPT.JoinIPInfo";
   }

   /**
    * Leaves both ints at 0 and the list null.
    */
   public JoinIPInfo() {
      this.setEIPType(this.eIPType);
      this.setVIPList(this.vIPList);
      this.setEApnType(this.eApnType);
   }

   public JoinIPInfo(int eIPType, ArrayList vIPList, int eApnType) {
      this.setEIPType(eIPType);
      this.setVIPList(vIPList);
      this.setEApnType(eApnType);
   }

   public final int getEIPType() {
      return this.eIPType;
   }

   public final void setEIPType(int eIPType) {
      this.eIPType = eIPType;
   }

   public final ArrayList getVIPList() {
      return this.vIPList;
   }

   public final void setVIPList(ArrayList vIPList) {
      this.vIPList = vIPList;
   }

   public final int getEApnType() {
      return this.eApnType;
   }

   public final void setEApnType(int eApnType) {
      this.eApnType = eApnType;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if(other != null) {
         JoinIPInfo info = (JoinIPInfo)other;
         if(h.a(this.eIPType, info.eIPType) && h.a(this.vIPList, info.vIPList) && h.a(this.eApnType, info.eApnType)) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Every call prints a stack trace and returns 0, a constant that never disagrees with
      // equals.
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

      try {
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(f out) {
      // Both ints are always written. vIPList is passed only when non-null.
      out.a(this.eIPType, 0);
      if(this.vIPList != null) {
         out.a(this.vIPList, 1);
      }

      out.a(this.eApnType, 2);
   }

   @Override
   public final void readFrom(d input) {
      this.setEIPType(input.a(this.eIPType, 0, false));
      // the cache list holds one sample element that gives the element type to decode
      if(cache_vIPList == null) {
         cache_vIPList = new ArrayList();
         cache_vIPList.add("");
      }

      // IP list elements decode as String, following the sample.
      this.setVIPList((ArrayList)input.a_5(cache_vIPList, 1, false));
      this.setEApnType(input.a(this.eApnType, 2, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.eIPType, "eIPType");
      displayer.a(this.vIPList, "vIPList");
      displayer.a(this.eApnType, "eApnType");
   }
}
