/*
 * Holds a response of two ints and four maps, and converts it to and from the JCE tagged binary
 * format. writeTo always emits the ints under tags 0 and 5, and emits each non-null map under tags
 * 1 to 4. readFrom reads the same tags in the same order, all as optional. The maps are decoded
 * against static sample maps that are built on the first readFrom and shared by every instance.
 * One of those samples nests a list of FolderAnno and another holds a QFMAppInfo, so decoding also
 * relies on those types. equals, clone and display cover the same six fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetFolderConfigListResp extends JceStruct implements Cloneable {
   /**
    * These are shared by all instances; each one is created in readFrom only while still null and
    * is then reused by every later decode.
    */
   static Map cache_mpAppInfo;
   static Map cache_mpPackageInfo;
   static Map cache_mpPrexPathIdFolders;
   static Map cache_mpPrexPathInfo;
   /**
    * Both ints are written on every call, even at 0, while the maps are left out when null.
    */
   public int iLastestGetTime = 0;
   public Map mpPackageInfo = null;
   public Map mpPrexPathInfo = null;
   public Map mpPrexPathIdFolders = null;
   public Map mpAppInfo = null;
   public int iNextGetInterval = 0;

   public final String className() {
      return "OPT.GetFolderConfigListResp";
   }

   public final String fullClassName() {
      return "OPT.GetFolderConfigListResp";
   }

   /**
    * Each setter is given the field's own default, so a new response has both ints at 0 and all
    * four maps null.
    */
   public GetFolderConfigListResp() {
      this.setILastestGetTime(this.iLastestGetTime);
      this.setMpPackageInfo(this.mpPackageInfo);
      this.setMpPrexPathInfo(this.mpPrexPathInfo);
      this.setMpPrexPathIdFolders(this.mpPrexPathIdFolders);
      this.setMpAppInfo(this.mpAppInfo);
      this.setINextGetInterval(this.iNextGetInterval);
   }

   public GetFolderConfigListResp(int iLastestGetTime, Map mpPackageInfo, Map mpPrexPathInfo, Map mpPrexPathIdFolders, Map mpAppInfo, int iNextGetInterval) {
      this.setILastestGetTime(iLastestGetTime);
      this.setMpPackageInfo(mpPackageInfo);
      this.setMpPrexPathInfo(mpPrexPathInfo);
      this.setMpPrexPathIdFolders(mpPrexPathIdFolders);
      this.setMpAppInfo(mpAppInfo);
      this.setINextGetInterval(iNextGetInterval);
   }

   public final int getILastestGetTime() {
      return this.iLastestGetTime;
   }

   public final void setILastestGetTime(int iLastestGetTime) {
      this.iLastestGetTime = iLastestGetTime;
   }

   public final Map getMpPackageInfo() {
      return this.mpPackageInfo;
   }

   public final void setMpPackageInfo(Map mpPackageInfo) {
      this.mpPackageInfo = mpPackageInfo;
   }

   public final Map getMpPrexPathInfo() {
      return this.mpPrexPathInfo;
   }

   public final void setMpPrexPathInfo(Map mpPrexPathInfo) {
      this.mpPrexPathInfo = mpPrexPathInfo;
   }

   public final Map getMpPrexPathIdFolders() {
      return this.mpPrexPathIdFolders;
   }

   public final void setMpPrexPathIdFolders(Map mpPrexPathIdFolders) {
      this.mpPrexPathIdFolders = mpPrexPathIdFolders;
   }

   public final Map getMpAppInfo() {
      return this.mpAppInfo;
   }

   public final void setMpAppInfo(Map mpAppInfo) {
      this.mpAppInfo = mpAppInfo;
   }

   public final int getINextGetInterval() {
      return this.iNextGetInterval;
   }

   public final void setINextGetInterval(int iNextGetInterval) {
      this.iNextGetInterval = iNextGetInterval;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      // A null argument or another type gives false. Otherwise all six fields must match under
      // JceUtil.equals.
      if(other instanceof GetFolderConfigListResp) {
         GetFolderConfigListResp resp = (GetFolderConfigListResp)other;
         if(JceUtil.equals(this.iLastestGetTime, resp.iLastestGetTime) && JceUtil.equals(this.mpPackageInfo, resp.mpPackageInfo) && JceUtil.equals(this.mpPrexPathInfo, resp.mpPrexPathInfo) && JceUtil.equals(this.mpPrexPathIdFolders, resp.mpPrexPathIdFolders) && JceUtil.equals(this.mpAppInfo, resp.mpAppInfo) && JceUtil.equals(this.iNextGetInterval, resp.iNextGetInterval)) {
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

      // Object.clone makes a shallow copy, so the four maps are shared between the copy and the
      // original. Because the class is Cloneable, the exception path does not run.
      try {
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;
      }

      return copy;
   }

   @Override
   public final void writeTo(JceOutputStream out) {
      // Tags here must stay in step with readFrom. A null map leaves its tag absent from the
      // stream.
      out.write(this.iLastestGetTime, 0);
      if(this.mpPackageInfo != null) {
         out.write(this.mpPackageInfo, 1);
      }

      if(this.mpPrexPathInfo != null) {
         out.write(this.mpPrexPathInfo, 2);
      }

      if(this.mpPrexPathIdFolders != null) {
         out.write(this.mpPrexPathIdFolders, 3);
      }

      if(this.mpAppInfo != null) {
         out.write(this.mpAppInfo, 4);
      }

      out.write(this.iNextGetInterval, 5);
   }

   @Override
   public final void readFrom(JceInputStream input) {
      // Passing the current value as the default keeps it when tag 0 is missing, and the false
      // flag makes every tag here optional.
      this.setILastestGetTime(input.read(this.iLastestGetTime, 0, false));
      // each cache map holds one sample entry that gives the key and value types to decode
      if(cache_mpPackageInfo == null) {
         cache_mpPackageInfo = new HashMap();
         Long packageInfoSample = Long.valueOf(0L);
         // An empty-string key with a Long value makes tag 1 decode as a map from strings to
         // 64-bit integers; tag 2 works the same way.
         cache_mpPackageInfo.put("", packageInfoSample);
      }

      this.setMpPackageInfo((Map)input.read(cache_mpPackageInfo, 1, false));
      if(cache_mpPrexPathInfo == null) {
         cache_mpPrexPathInfo = new HashMap();
         Long prexPathInfoSample = Long.valueOf(0L);
         cache_mpPrexPathInfo.put("", prexPathInfoSample);
      }

      this.setMpPrexPathInfo((Map)input.read(cache_mpPrexPathInfo, 2, false));
      if(cache_mpPrexPathIdFolders == null) {
         cache_mpPrexPathIdFolders = new HashMap();
         Long prexPathIdSample = Long.valueOf(0L);
         // The nested sample, a list holding one FolderAnno, makes tag 3 decode as a map from
         // 64-bit integers to lists of FolderAnno structs.
         ArrayList foldersSample = new ArrayList();
         foldersSample.add(new FolderAnno());
         cache_mpPrexPathIdFolders.put(prexPathIdSample, foldersSample);
      }

      this.setMpPrexPathIdFolders((Map)input.read(cache_mpPrexPathIdFolders, 3, false));
      if(cache_mpAppInfo == null) {
         cache_mpAppInfo = new HashMap();
         Long appIdSample = Long.valueOf(0L);
         // A QFMAppInfo instance used as the sample value makes tag 4 decode as a map from 64-bit
         // integers to QFMAppInfo structs.
         QFMAppInfo appInfoSample = new QFMAppInfo();
         cache_mpAppInfo.put(appIdSample, appInfoSample);
      }

      this.setMpAppInfo((Map)input.read(cache_mpAppInfo, 4, false));
      // This is read last to match its tag 5 position in writeTo, and if the tag is absent the
      // field keeps its current value.
      this.setINextGetInterval(input.read(this.iNextGetInterval, 5, false));
   }

   @Override
   public final void display(StringBuilder builder, int level) {
      // Writes each field under its name into the caller's builder at the given level, in tag
      // order.
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.iLastestGetTime, "iLastestGetTime");
      displayer.display(this.mpPackageInfo, "mpPackageInfo");
      displayer.display(this.mpPrexPathInfo, "mpPrexPathInfo");
      displayer.display(this.mpPrexPathIdFolders, "mpPrexPathIdFolders");
      displayer.display(this.mpAppInfo, "mpAppInfo");
      displayer.display(this.iNextGetInterval, "iNextGetInterval");
   }
}
