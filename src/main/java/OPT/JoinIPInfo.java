/*
 * Holds a list of strings between two int fields and converts them to and from the JCE tagged
 * format under tags 0 to 2. It is the element type of the list in IPListRsp. readFrom decodes the
 * list against a static sample that is created on first use and shared by every instance. equals,
 * clone and display use all three fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class JoinIPInfo extends JceStruct implements Cloneable {
   static int cache_eApnType;
   static int cache_eIPType;
   /**
    * This sample is shared across instances and created once in readFrom; its single empty string
    * makes tag 1 decode as a list of strings.
    */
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
      if(other instanceof JoinIPInfo) {
         JoinIPInfo info = (JoinIPInfo)other;
         if(JceUtil.equals(this.eIPType, info.eIPType) && JceUtil.equals(this.vIPList, info.vIPList) && JceUtil.equals(this.eApnType, info.eApnType)) {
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

      try {
         // Makes a shallow copy, so the string list is shared with the original.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      // Both ints are always written, but the list under tag 1 is written only when non-null, so a
      // reader may see tag 0 followed directly by tag 2.
      out.write(this.eIPType, 0);
      if(this.vIPList != null) {
         out.write(this.vIPList, 1);
      }

      out.write(this.eApnType, 2);
   }

   @Override
   public final void readFrom(JceInputStream input) {
      // Each int read passes the current value as the default, so a missing tag keeps it; all
      // three tags are optional.
      this.setEIPType(input.read(this.eIPType, 0, false));
      // the cache list holds one sample element that gives the element type to decode
      if(cache_vIPList == null) {
         cache_vIPList = new ArrayList();
         cache_vIPList.add("");
      }

      this.setVIPList((ArrayList)input.read(cache_vIPList, 1, false));
      this.setEApnType(input.read(this.eApnType, 2, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      // Appends the three fields by name, in tag order, at the given indent level.
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.eIPType, "eIPType");
      displayer.display(this.vIPList, "vIPList");
      displayer.display(this.eApnType, "eApnType");
   }
}
