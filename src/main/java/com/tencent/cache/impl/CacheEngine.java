/*
 * Runs shell command lines one at a time through a single long-lived process that the Transport
 * starts. open wraps the process stdin in a buffered writer and starts a daemon thread that copies
 * each output line into a queue, ending with the EOF sentinel. It then runs id and stores the
 * outcome in the session. execute writes a Message through dispatch, then reads queued lines until
 * the end marker line and parses the exit code from it. open and execute are synchronized, so
 * requests never interleave; a write failure, timeout or process exit closes the console, and
 * later calls throw StateException.
 */
package com.tencent.cache.impl;

import com.tencent.cache.AbstractCache;
import com.tencent.core.api.Request;
import com.tencent.core.api.Result;
import com.tencent.core.api.Session;
import com.tencent.core.api.transport.Message;
import com.tencent.core.api.transport.Transport;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.TimeoutException;
import qrom.component.log.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 缓存引擎：一个长期运行的shell进程（sh或su），请求逐个写入其标准输入，输出按行读回，直到结束标记。
 */
public abstract class CacheEngine extends AbstractCache {

    private static final String TAG = "ShellConsole";

    // 打开时的首个命令最多等待的时间（su可能要等用户授权）
    private static final long OPEN_TIMEOUT = 30000L;

    // 读线程在进程输出结束时放入的标记（按引用比较）
    private static final String EOF = new String("EOF");

    private final Transport transport;
    /**
     * Filled only by the reader thread and drained only by dispatch. It is unbounded, so the
     * reader never blocks on a command with long output.
     */
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
    /**
     * Read only in open, for both the reader and the writer, so it must be set before open.
     */
    private int bufferSize = 4096;
    /**
     * Volatile because close is not synchronized. Null means never opened or already closed, and
     * dispatch checks that first.
     */
    private volatile Process process;
    private Writer writer;
    private Session session;

    public CacheEngine(Transport transport) throws InitException, IOException {
        if (transport == null) {
            throw new InitException("no transport");
        }
        this.transport = transport;
    }

    public final void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * 启动shell并执行首个命令（id）；其结果记入会话：0表示可用，su时还要求uid为0。
     */
    public final synchronized void open() throws InitException, IOException {
        final Process p = transport.connect();
        writer = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()), bufferSize);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()), bufferSize);
        Thread readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    // the process is gone
                }
                // Queued after a normal end or a read error, so a waiting dispatch wakes at once
                // instead of waiting out its timeout.
                lines.add(EOF);
            }
        }, TAG);
        readerThread.setDaemon(true);
        readerThread.start();
        // Set before the first execute, since dispatch refuses to run while process is null.
        process = p;
        session = createSession();

        Request hello = new Request("id");
        hello.setTimeout(OPEN_TIMEOUT);
        try {
            execute(hello);
            String id = hello.getOutput().isEmpty() ? "" : hello.getOutput().get(0);
            // Example: under su, "uid=0(root) gid=0(root)" gives code 0 and "uid=10050 ..." gives
            // 1; a plain shell gives 0 whenever id answers. If id fails, the session keeps its
            // default code -1.
            session.setResult(new Result(isSecure() && !id.startsWith("uid=0") ? 1 : 0));
        } catch (Exception e) {
            LogUtils.e(TAG, "console did not answer: " + e.getMessage());
        }
    }

    public final Session getSession() {
        return session;
    }

    @Override
    public final Session createSession() {
        return new Session();
    }

    @Override
    public final void close() {
        Process p = process;
        // Cleared before destroy so a concurrent dispatch sees the console as closed.
        process = null;
        if (p != null) {
            p.destroy();
        }
    }

    /**
     * 同步执行一个请求；非0退出码抛出ResultException，其消息为命令输出。
     */
    @Override
    public final synchronized void execute(Request req)
            throws StateException, TimeoutException, ResultException, ProtocolException {
        Message message = new Message(req);
        // The send step returns true unless it throws, so the read step always follows.
        if (dispatch(message, true, true)) {
            dispatch(message, false, true);
        }
    }

    /**
     * send为true时写出请求并返回true；否则读回输出直到结束标记并返回false。check为true时非0退出码抛出ResultException。
     */
    final boolean dispatch(Message message, boolean send, boolean check)
            throws StateException, TimeoutException, ResultException, ProtocolException {
        if (process == null) {
            throw new StateException("console is closed");
        }
        Request request = message.getRequest();
        if (send) {
            try {
                writer.write(message.getText());
                writer.write('\n');
                writer.flush();
            } catch (IOException e) {
                close();
                throw new StateException(e.getMessage());
            }
            return true;
        }
        while (true) {
            String line;
            try {
                // The timeout bounds the wait for each line, not for the whole command. With
                // OPEN_TIMEOUT, id may take up to 30 s per line.
                line = request.getTimeout() > 0 ? lines.poll(request.getTimeout(), TimeUnit.MILLISECONDS) : lines.take();
            } catch (InterruptedException e) {
                // An interrupt is treated like a timeout and closes the console.
                line = null;
            }
            // a shell left in the middle of a command cannot be used again
            if (line == null) {
                close();
                throw new TimeoutException(request.getCommandLine());
            }
            // Compared by reference, so an output line that reads "EOF" is never mistaken for the
            // sentinel.
            if (line == EOF) {
                close();
                throw new StateException("console exited");
            }
            int end = line.indexOf(Message.END_MARKER);
            if (end < 0) {
                request.getOutput().add(line);
                continue;
            }
            // output without a final newline ends on the marker line
            if (end > 0) {
                request.getOutput().add(line.substring(0, end));
            }
            try {
                // Example: for "abc@@END@@ 2", "abc" is added to the output above, then " 2" is
                // trimmed and parsed to exit code 2.
                request.setExitCode(Integer.parseInt(line.substring(end + Message.END_MARKER.length()).trim()));
            } catch (NumberFormatException e) {
                throw new ProtocolException(line);
            }
            if (check && request.getExitCode() != 0) {
                StringBuilder text = new StringBuilder();
                for (String out : request.getOutput()) {
                    text.append(out).append('\n');
                }
                // The message is the output lines joined by newlines and trimmed; the exit code
                // also stays on the request.
                throw new ResultException(text.toString().trim());
            }
            return false;
        }
    }
}
