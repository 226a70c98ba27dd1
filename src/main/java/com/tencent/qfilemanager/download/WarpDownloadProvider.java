package com.tencent.qfilemanager.download;

import qrom.component.download.db.DownloadProvider;

/**
 * 转发下载provider
 */
public class WarpDownloadProvider extends DownloadProvider {

}
