/*
 * Performs the actual disk operation of a StorageRequest. execute dispatches on the request's
 * action to one handler, which reads, writes, appends, deletes, renames, looks up file info or
 * runs a custom action. Each handler resolves its target through the StorageDirectory and stores
 * results back on the request as content, file and success flag. Each handler then calls
 * request.finish before returning. The success flag is only ever set to true, never cleared. A
 * shared cancelled flag, set by cancel from another thread, is checked before and during I/O so a
 * long read, write or recursive delete can stop early.
 */
package com.baidu.storage;

import com.baidu.storage.request.StorageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这里封装了实际的磁盘访问操作如读盘、写盘，该类是实际执行文件存取的工作类
 */
public class StorageWorker {
    /**
     * Chunk size for reads, and also the initial capacity of the in-memory read buffer.
     */
    protected final int bufferSize = 1024; //缓冲区大小
    protected StorageDirectory directory = null;
    /**
     * Shared between the thread that calls cancel and the thread running execute; AtomicBoolean
     * makes the change visible without locking.
     */
    protected AtomicBoolean cancelled = null;
    private StorageRequest request = null;


    /**
     * 存储工作类构造函数
     * 
     * @param dir 存储目录
     * @param request 存储请求
     */
    public StorageWorker(final StorageDirectory dir, StorageRequest request) {
        // A null action is rejected here because execute switches on it, and switching on a null
        // enum throws NullPointerException.
        if (dir == null || request == null || request.getAction() == null ) {
            throw new InvalidParameterException("DiskWorker Parameter is null");
        }
        this.cancelled = new AtomicBoolean(false);
        this.directory = dir;
        this.request = request;
    }

    /**
     * 删除目录
     * @param directory 目标文件对象
     * @return true已处理该文件对象，否则返回false
     */
    private boolean deleteRecursive(final File directory) {
        boolean ret = false;
        // Only requests that also implement FileAcceptor can delete; for any other request the
        // method returns false and touches nothing. The acceptor decides file by file.
        if (directory != null && this.request instanceof FileAcceptor) {
            FileAcceptor acceptor = (FileAcceptor)request;
            if (directory.isDirectory()) {
                File[] childFiles = directory.listFiles();
                if (null != childFiles) {
                    for (int i = 0; i < childFiles.length; i++) {
                        // After cancellation the remaining children are skipped, but the delete of
                        // this directory below is still attempted; File.delete fails while the
                        // directory still has children.
                        if (cancelled.get()) {
                            break;
                        }
                        if (childFiles[i].isDirectory()) {
                            // Subdirectories are always descended into, and the acceptor is asked
                            // only about plain files. Each directory is then removed only if it
                            // ended up empty.
                            this.deleteRecursive(childFiles[i]);
                        } else {
                            // 询问接受者是否同意删除，如果同意，则删除，如果
                            // 不同意，则不删除
                            if (acceptor.accept(childFiles[i])) {
                                childFiles[i].delete();
                            }
                        }
                    }
                }
                //删除该文件夹
                directory.delete();
            } else {
                // 询问接受者是否同意删除，如果同意，则删除，如果
                // 不同意，则不删除
                if (acceptor.accept(directory)) {
                    directory.delete();
                }
            }
            // True means the tree was walked, not that anything was deleted: rejected files and
            // non-empty folders stay, and the result is still true.
            ret = true;
        }
        return ret;
    }

    /**
     * 读取目录下所有文件列表，
     * 根据请求接口来判断是否需要删除
     * @return 是否删除成功
     */
    private boolean doDeleteFiles() {
        boolean isOk = false;
        try {
            // No auto-create here: a missing directory resolves to null, and deleteRecursive then
            // returns false. On success the directory itself, not a file, is stored on the
            // request.
            File dir = directory.getDirectory(request.getDir(), false, request.isPreferExternal());
            isOk = this.deleteRecursive(dir);
            if (isOk) {
                request.setFile(dir);
            }
        } catch (final Exception e) {
            e.getMessage();
        } finally {
            if (isOk) {
                request.setSuccess(isOk);
            }
            request.finish();
        }
        return isOk;
    }
    
    /**
     * 根据目录和文件名删除文件
     * @return 是否删除成功
     */
    private boolean doDelete() {
        boolean isOk = false;
        File cacheFile = null;
        try {
            cacheFile = this.directory.getFile(request.getFileDir(), request.getFileName(),
                                                    false, request.isPreferExternal());
            // Nothing is deleted once cancelled, and a file that does not exist counts as failure
            // rather than as already deleted.
            if (cacheFile != null && !this.cancelled.get()) {
                if (cacheFile.exists()) {
                    isOk = cacheFile.delete();
                }
            }
        } catch (final Exception e) {
            e.getMessage();
        } finally {
            if (isOk) {
                request.setFile(cacheFile);
                request.setSuccess(isOk);
            }
            request.finish();
        }
        return isOk;
    }


    /**
     * 发送任务取消指示，工作线程会在适当地时候退出，放弃任务的处理
     */
    public void cancel() {
        cancelled.set(true);
    }

    /**
     * 读取文件的实现，请在工作线程中调用这个方法
     * 
     * @return true读取成功，否则返回false.
     */
    private boolean doRead() {
        boolean ret = false;
        File cacheFile = null;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            cacheFile = directory.getFile(request.getFileDir(), request.getFileName(),
                                          false, request.isPreferExternal());
            // A missing file, or a cancel before opening, returns false without opening any
            // stream.
            if (cacheFile == null || !cacheFile.exists() || cancelled.get()) {
                ret = false;
            } else {
                inputStream = new FileInputStream(cacheFile);
                outputStream = new ByteArrayOutputStream(bufferSize);
                final byte[] buffer = new byte[bufferSize];

                int len = 0;
                // read returns -1 at end of file. Each pass copies up to 1024 bytes, so a
                // 2500-byte file takes three passes: 1024, 1024 and 452.
                while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                    if (cancelled.get()) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }

                // A cancel seen during the loop leaves a partial buffer, and it is dropped here so
                // partial content never reaches the request.
                if (!cancelled.get()) {
                    byte[] contentBytes = outputStream.toByteArray();
                    // 如果需要判断内容的合法性
                    // 如果验证失败，视为失败
                    if (!request.needsValidation() || request.validate(contentBytes)) {
                        // Content is stored only when validation is off or passes. A failed
                        // validation leaves ret false even though the whole file was read.
                        request.setContent(contentBytes);
                        ret = true;
                    }
                }
            }
        } catch (final Exception e) {
            ret = false;
        } finally {
            // Closing happens in finally so the streams are released on every path, including
            // exceptions thrown while reading.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final Exception e) {
                    // 忽略内部异常
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final Exception e) {
                    // 忽略内部异常
                }
            }
            if (ret) {
                request.setSuccess(true);
            }
            request.finish();
        }
        return ret;
    }
    
    /**
     * 执行请求
     * @return 执行是否成功
     */
    public boolean execute() {
        boolean ret = false;
        // Each case calls exactly one handler. An action with no case leaves ret false and, unlike
        // the handlers, does not call finish.
        switch (request.getAction()) {
        case WRITE:
            ret = this.doWrite(false);
            break;
        case WRITE_FORCE:
            ret = this.doWrite(true);
            break;
        case DELETE:
            ret = this.doDelete();
            break;
        case DELETE_FILES:
            ret = this.doDeleteFiles();
            break;
        case APPEND:
            ret = this.doAppend(false);
            break;
        case APPEND_MORE:
            ret = this.doAppend(true);
            break;
        case INFO:
            ret = this.doInfo();
            break;
        case RENAME:
            ret = this.doRename();
            break;
        case READ:
            ret = this.doRead();
            break;
        case CUSTOM:
            ret = this.doCustom();
            break;
        default:
            break;
        }
        return ret;
    }


    /**
     * Supplied by the request for CUSTOM actions. It receives this worker, the request and the
     * directory, and its boolean result becomes the request's success.
     */
    public interface CustomAction {
        boolean perform(StorageWorker worker, StorageRequest request, final StorageDirectory directory);
    }
    /**
     * 如果不能满足需求的情况下，请添加自定义处理者
     * @return true处理成功，否则返回false.
     */
    public boolean doCustom() {
        boolean isOk = false;
        try {
            // Without a custom action the result is false. An exception from perform is also
            // treated as failure, and finish is still called.
            if (request.getCustomAction() != null) {
                isOk = request.getCustomAction().perform(this, request, directory);
            }
        } catch (final Exception e) {
            // 异常时按失败处理
        } finally {
            if (isOk) {
                request.setSuccess(isOk);
            }
            request.finish();
        }
        return isOk;
    }

    /**
     * 重命名，
     * @return true 重命名成功
     */
    public boolean doRename() {
        boolean isOk = false;
        try {
            // The source is resolved without creating directories, but the target's directory is
            // created if missing so the renamed file has a place to go.
            File toRename = directory.getFile(request.getFileDir(), request.getFileName(), false, request.isPreferExternal());
            File newPathname = directory.getFile(request.getNewFileDir(), request.getNewFileName(), true, request.isPreferExternal());
            if (toRename == null ) {
                isOk = false;
            } else {
                File backup = null;
                // createTempFile reserves a unique name beside the target, and that empty file is
                // then deleted so renameTo can move the target onto the name. If either step
                // fails, no backup is kept and the rename is still attempted.
                if (newPathname != null && newPathname.exists()) {
                    // 如果目标文件存在，先移到临时文件，重命名失败时再恢复
                    backup = File.createTempFile("rename", null, newPathname.getParentFile());
                    if (!backup.delete() || !newPathname.renameTo(backup)) {
                        backup = null;
                    }
                }
                // If there is a backup, it is dropped on success or moved back on failure, so the
                // old target survives a failed rename.
                isOk = toRename.renameTo(newPathname);
                if (backup != null) {
                    if (isOk) {
                        backup.delete();
                    } else {
                        backup.renameTo(newPathname);
                    }
                }
            }
        } catch (Exception e) {
            // 异常时按失败处理
        } finally {
            if (isOk) {
                request.setSuccess(isOk);
            }
            request.finish();
        }
        return isOk;
    }


    /**
     * 读取文件信息，可以读取文件大小，修改时间等
     * @return true读取文件信息成功。
     */
    public boolean doInfo() {
        // Unlike the other handlers, this one has no try block and no cancellation check. A null
        // file name makes it look up the directory itself instead of a file.
        boolean isOk = true;
        File cacheFile = null;
        if (request.getFileName() != null) {
            cacheFile = directory.getFile(request.getFileDir(), request.getFileName(),
                                          false, request.isPreferExternal());
        } else {
            cacheFile = directory.getDirectory(request.getFileDir(), false, request.isPreferExternal());
        }
        // Success requires that the path exists; a missing file or directory leaves setFile
        // uncalled.
        if (cacheFile == null || !cacheFile.exists()) {
            isOk = false;
        } else {
            request.setFile(cacheFile);
        }
        if (isOk) {
            request.setSuccess(true);
        }
        request.finish();
        return isOk;
    }


    /**
     * 写文件的实现，请在工作线程中调用这个方法
     * 
     * @return isOk 保存成功，否则返回false.
     */
    public boolean doWrite(boolean fileReplace) {
        FileOutputStream outStream = null;
        File cacheFile = null;
        boolean isOk  = false;
        try {
            cacheFile = directory.getFile(request.getFileDir(), request.getFileName(),
                                          true, request.isPreferExternal());
            // The parent directory is created if needed; a cancel before this point writes
            // nothing.
            if (cacheFile != null && !cancelled.get()) {
                if (cacheFile.exists()) {
                    // Even on the early return, the finally block below still runs and calls
                    // finish.
                    if (!fileReplace) {
                        // 文件已存在且不替换时直接返回成功，不回填请求结果
                        return true;
                    }
                    // With fileReplace the old file is deleted before the new stream opens; if
                    // that delete fails, FileOutputStream still truncates the file when it opens
                    // it.
                    cacheFile.delete();
                }
                byte[] fileHeader = request.getHeader();
                byte[] fileContent = request.getContent();
                // If both header and content are null, nothing is written and the call reports
                // failure, even when fileReplace has already removed the old file.
                if ((fileHeader != null || fileContent != null) && !cancelled.get()) {   //在写之前立即检查
                    outStream = new FileOutputStream(cacheFile);
                    if (fileHeader != null) {
                        outStream.write(fileHeader);
                    }
                    if (fileContent != null) {
                        outStream.write(fileContent);
                    }
                    outStream.flush();
                    isOk = true;
                }
            }
        } catch (final Exception e) {
            isOk = false;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (final Exception e) {
                    // 忽略内部异常
                }
            }
            // On success the request receives the written File along with the success flag.
            if (isOk) {
                request.setFile(cacheFile);
                request.setSuccess(isOk);
            }

            request.finish();
        }
        return isOk;
    }



    /**
     * 向请求的输出流或文件追加写入数据，fileReplace为true时保留输出流供后续追加
     * 
     * @return true: 写入成功
     */
    public boolean doAppend(boolean fileReplace) {
        boolean isOk = false;
        // A stream kept on the request by an earlier APPEND_MORE is reused, so a series of appends
        // writes through one open stream. The file is opened only when no stream is stored.
        OutputStream outputStream = request.getOutputStream();
        File cacheFile = request.getFile();
        try {
            if (outputStream == null) {
                cacheFile = directory.getFile(request.getFileDir(), request.getFileName(), true, request.isPreferExternal());
                if (cacheFile != null && !cancelled.get()) {
                    // The true argument opens the file in append mode, so existing bytes are kept
                    // and new data goes to the end.
                    outputStream = new FileOutputStream(cacheFile, true);
                }
            }
            
            if (outputStream != null) {
                byte[] fileHeader = request.getHeader();
                byte[] fileContent = request.getContent();
                if ((fileHeader != null || fileContent != null) && !cancelled.get()) {   //在写之前立即检查
                    if (fileHeader != null) {
                        outputStream.write(fileHeader);
                    }
                    if (fileContent != null) {
                        outputStream.write(fileContent);
                    }
                    outputStream.flush();
                    isOk = true;
                }
            }
        } catch (final Exception e) {
            isOk = false;
        } finally {
            // When a stored stream was reused, cacheFile is the request's earlier file; otherwise
            // it is the file resolved above.
            if (isOk) {
                request.setFile(cacheFile);
                request.setSuccess(isOk);
            }
            // APPEND closes the stream every time. APPEND_MORE keeps it open on the request after
            // a successful write, so the next append can reuse it.
            if (!fileReplace) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (final Exception e) {
                        // 忽略内部异常
                    }
                }
            } else if (isOk) {
                request.setOutputStream(outputStream);    //保留输出流供后续追加
            }
            

            request.finish();
        }
        return isOk;
    }
}
