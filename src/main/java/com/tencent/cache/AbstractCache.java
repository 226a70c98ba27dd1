package com.tencent.cache;

import com.tencent.core.api.CacheListener;
import com.tencent.core.api.CacheObserver;
import com.tencent.core.api.Request;
import com.tencent.core.api.Session;
import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;

/**
 * 缓存引擎抽象基类<br>
 * <br>
 * {@link CacheListener}<br>
 * {@link CacheObserver}
 */
public abstract class AbstractCache implements CacheListener, CacheObserver {

    // 标识此AbstractCache是否已就绪
    private boolean ready;

    /**
     * Readiness is set before any subclass constructor body runs, and nothing here ever clears it,
     * so isReady() stays true even after close().
     */
    public AbstractCache() {
        markReady();
    }

    /**
     * 判断此AbstractCache是否已经就绪
     * 
     * @return 如果已就绪返回true，否则返回false。
     */
    public final boolean isReady() {
        return ready;
    }

    /**
     * Private and called only from the constructor, so subclasses cannot change the ready state.
     */
    private void markReady() {
        ready = true;
    }

    /**
     * 判断此缓存是否为安全引擎
     * 
     * @return 如果是安全引擎则返回true，否则返回false。
     */
    public abstract boolean isSecure();

    /**
     * 创建一个请求会话
     * 
     * @return 返回一个新建的请求会话
     */
    public abstract Session createSession();

    /**
     * 关闭此缓存
     */
    public abstract void close();

    /**
     * 执行一个缓存请求
     * 
     * @param req 缓存请求
     * @throws CacheException
     *             数据操作异常。
     * @throws SecurityException
     *             安全异常。
     * @throws TimeoutException
     *             处理超时异常。
     * @throws StateException
     *             运行状态错误。
     * @throws ResultException
     *             操作结果异常。
     * @throws StorageException
     *             数据存储异常。
     * @throws ProtocolException
     *             通讯协议异常。
     */
    public abstract void execute(Request req)
            throws CacheException, SecurityException, TimeoutException, StateException, ResultException, StorageException,
            ProtocolException;
}
