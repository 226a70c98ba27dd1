/*
 * Part of the WUP server stand-in (see WupServer): servant "qconfig". Its data are two files under
 * <dataDir>, tab-separated, one entry a line, '#' starting a comment; a missing one is written with
 * the small example below. Paths are relative to a storage root.
 * qconfig-anno.txt, the annotated folders:   prefix, folder, kinds, annotation, app name, package
 *   (kinds: comma-separated words; "download" marks a download folder, others a plain app folder)
 * qconfig-residual.txt, the folders an app leaves behind once removed:   package, app name, folder,
 *   annotation
 * Ids of paths and packages are the CRC-32 of their lower-case text. A scanned path and a data path
 * meet when one of them lies at or below the other.
 * getPathAnno: each scanned path that meets a known prefix gets the id of the deepest such prefix,
 * and each prefix named so gets its folders; prefix ids the client already holds get their folders
 * again only when the data file changed after the client's last reply. Other paths stay out. The
 * next query is due a day later.
 * getResidualPath: folders of packages not installed (the client names installed packages, or gives
 * the ids it holds for them) that meet a scanned path; residual ids the client holds that are no
 * longer residual come back to be dropped.
 * reportFullPath: appends each path, after the client's GUID, to <dataDir>/qconfig-fullpaths.txt.
 */
package com.tencent.qfilemanager.server;

import OPT.FolderAnno;
import OPT.FolderResidual;
import OPT.FullPathReq;
import OPT.PathAnnoReq;
import OPT.PathAnnoRsp;
import OPT.QFMAppInfo;
import OPT.ResidualReq;
import OPT.ResidualRsp;

import com.qq.a.a.e;
import com.tencent.remote.wup.crypto.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

final class QconfigServant {

    private static final int NEXT_QUERY_SECONDS = 24 * 3600;
    private static final String ANNO_EXAMPLE = "# prefix\tfolder\tkinds\tannotation\tapp name\tpackage\n"
            + "Notes\tNotes/Files\tapp\tNotes files\tNotes\tcom.example.notes\n"
            + "Notes\tNotes/Files/Download\tdownload\tNotes downloads\tNotes\tcom.example.notes\n";
    private static final String RESIDUAL_EXAMPLE = "# package\tapp name\tfolder\tannotation\n"
            + "com.example.oldgame\tOld Game\tOldGame/saves\tOld Game saves\n";

    private final WupServer server;

    QconfigServant(WupServer server) {
        this.server = server;
        server.add("qconfig", "getPathAnno", this::getPathAnno);
        server.add("qconfig", "getResidualPath", this::getResidualPath);
        server.add("qconfig", "reportFullPath", this::reportFullPath);
    }

    private int getPathAnno(e request, e reply) throws IOException {
        PathAnnoReq req = (PathAnnoReq) request.a_3("req");
        File file = new File(server.dataDir, "qconfig-anno.txt");
        List<String[]> annos = read(file, ANNO_EXAMPLE, 6);
        int version = (int) (file.lastModified() / 1000L);
        HashMap<String, Long> prefixIds = new HashMap<String, Long>();
        Set<Long> wanted = new HashSet<Long>();
        for (Object path : list(req.vtPrexPath)) {
            String prefix = null;
            for (String[] anno : annos) {
                if (meet((String) path, anno[0]) && (prefix == null || anno[0].length() > prefix.length())) {
                    prefix = anno[0];
                }
            }
            if (prefix != null) {
                prefixIds.put((String) path, id(prefix));
                wanted.add(id(prefix));
            }
        }
        if (req.iLastestGetTime < version) {
            for (Object known : list(req.vtPrexPathId)) {
                wanted.add((Long) known);
            }
        }
        HashMap<String, Long> packages = new HashMap<String, Long>();
        HashMap<Long, ArrayList<FolderAnno>> folders = new HashMap<Long, ArrayList<FolderAnno>>();
        for (String[] anno : annos) {
            Long prefixId = id(anno[0]);
            if (wanted.contains(prefixId)) {
                if (!folders.containsKey(prefixId)) {
                    folders.put(prefixId, new ArrayList<FolderAnno>());
                }
                long kinds = (("," + anno[2] + ",").indexOf(",download,") >= 0) ? 1L : 0L;
                folders.get(prefixId).add(new FolderAnno(anno[1], id(anno[1]), (short) 0, kinds, anno[3], id(anno[5]), anno[4]));
                packages.put(anno[5], id(anno[5]));
            }
        }
        reply.a("rsp", new PathAnnoRsp(0, version, packages, prefixIds, folders, NEXT_QUERY_SECONDS));
        return 0;
    }

    private int getResidualPath(e request, e reply) throws IOException {
        ResidualReq req = (ResidualReq) request.a_3("req");
        List<String[]> residuals = read(new File(server.dataDir, "qconfig-residual.txt"), RESIDUAL_EXAMPLE, 4);
        List<String[]> annos = read(new File(server.dataDir, "qconfig-anno.txt"), ANNO_EXAMPLE, 6);
        Set<String> named = new HashSet<String>();
        for (Object name : list(req.vtPackageName)) {
            named.add(((String) name).toLowerCase());
        }
        // the packages the server knows get their ids, once: those the client named
        HashMap<String, Long> packages = new HashMap<String, Long>();
        Set<String> installed = new HashSet<String>(named);
        for (String[] residual : residuals) {
            String name = residual[0].toLowerCase();
            if (named.contains(name)) {
                packages.put(name, id(name));
            } else if (list(req.vtPackageId).contains(id(name))) {
                installed.add(name);
            }
        }
        for (String[] anno : annos) {
            if (named.contains(anno[5].toLowerCase())) {
                packages.put(anno[5].toLowerCase(), id(anno[5]));
            }
        }
        // scanned path -> its id: the paths the client names, and the prefixes whose ids it holds
        HashMap<String, Long> scanned = new HashMap<String, Long>();
        for (Object path : list(req.vtPrexPath)) {
            scanned.put((String) path, id((String) path));
        }
        for (String[] anno : annos) {
            if (list(req.vtPrexPathId).contains(id(anno[0]))) {
                scanned.put(anno[0], id(anno[0]));
            }
        }
        HashMap<String, Long> prefixIds = new HashMap<String, Long>();
        ArrayList<FolderResidual> found = new ArrayList<FolderResidual>();
        HashMap<Long, QFMAppInfo> apps = new HashMap<Long, QFMAppInfo>();
        Set<Long> residualIds = new HashSet<Long>();
        for (String[] residual : residuals) {
            if (installed.contains(residual[0].toLowerCase())) {
                continue;
            }
            for (Map.Entry<String, Long> path : scanned.entrySet()) {
                if (meet(path.getKey(), residual[2])) {
                    residualIds.add(id(residual[2]));
                    if (!list(req.vtResiPathId).contains(id(residual[2]))) {
                        if (list(req.vtPrexPath).contains(path.getKey())) {
                            prefixIds.put(path.getKey(), path.getValue());
                        }
                        found.add(new FolderResidual(residual[2], path.getValue(), residual[3], id(residual[0]), id(residual[2])));
                        apps.put(id(residual[0]), new QFMAppInfo(residual[1]));
                    }
                    break;
                }
            }
        }
        ArrayList<Long> recovered = new ArrayList<Long>();
        for (Object held : list(req.vtResiPathId)) {
            if (!residualIds.contains(held)) {
                recovered.add((Long) held);
            }
        }
        reply.a("rsp", new ResidualRsp(0, packages, prefixIds, found, recovered, apps));
        return 0;
    }

    private synchronized int reportFullPath(e request, e reply) throws IOException {
        FullPathReq req = (FullPathReq) request.a_3("req");
        String guid = req.stUserInfo == null ? "" : StringUtil.toHexString(req.stUserInfo.vGUID);
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(server.dataDir, "qconfig-fullpaths.txt"), true), StandardCharsets.UTF_8);
        try {
            for (Object path : list(req.vtFullPath)) {
                out.write(guid + "\t" + path + "\n");
            }
        } finally {
            out.close();
        }
        return 0;
    }

    // the entries of a data file with at least the given number of fields; a missing file gets the example
    private static synchronized List<String[]> read(File file, String example, int fields) throws IOException {
        if (!file.exists()) {
            Files.write(file.toPath(), example.getBytes(StandardCharsets.UTF_8));
        }
        List<String[]> entries = new ArrayList<String[]>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] entry = line.split("\t");
            if (!line.startsWith("#") && entry.length >= fields) {
                for (int i = 0; i < entry.length; i++) {
                    entry[i] = entry[i].trim();
                }
                entries.add(entry);
            }
        }
        return entries;
    }

    private static List list(List values) {
        return values == null ? new ArrayList() : values;
    }

    private static boolean meet(String a, String b) {
        a = trim(a).toLowerCase();
        b = trim(b).toLowerCase();
        return a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    // without surrounding blanks and slashes
    private static String trim(String path) {
        return path.trim().replaceAll("^/+|/+$", "");
    }

    private static Long id(String text) {
        CRC32 crc = new CRC32();
        crc.update(trim(text).toLowerCase().getBytes(StandardCharsets.UTF_8));
        return Long.valueOf(crc.getValue());
    }
}
