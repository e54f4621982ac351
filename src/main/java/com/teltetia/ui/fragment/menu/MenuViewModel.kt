/*
 * Backs the menu screen by loading the manager scope and child records from MenuRepository on the
 * IO dispatcher and publishing them through LiveData. Changing the user's avatar takes two steps:
 * updateAvatar copies the picked content Uri into a temp file and passes it to UploadHelper with
 * the shared listener, and on completion the listener calls updateUser to save the first id in
 * mediaAttachmentId on the account. The account save and updateChild both report to
 * avatarCleanLiveData, so an observer cannot tell which call produced a value. Both upload paths
 * share mediaAttachmentId and clear it before copying.
 */
package com.teltetia.ui.fragment.menu

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.util.IOUtils
import com.teltetia.data.model.AccountDto
import com.teltetia.data.model.Child
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.manager.model.ManagerScope
import com.teltetia.util.FileUtil
import com.teltetia.util.JsonBuilder
import com.teltetia.util.UploadHelper
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class MenuViewModel(private val menuRepository: MenuRepository) : ViewModel() {
    /**
     * Receives null on a non-success response or any thrown error, so observers must treat null as
     * failure.
     */
    var managerScope = MutableLiveData<ManagerScope>()

    /**
     * Passed into UploadHelper.uploadFiles and read by the transfer listener and updateUser after
     * the upload, so it must not be cleared between those steps.
     */
    var mediaAttachmentId = arrayListOf<String>()
    var avatarCleanLiveData = MutableLiveData(false)

    /**
     * The var above already produces a JVM getter named getManagerScope() with no parameters, so
     * this function needs another JVM name to avoid a signature clash.
     */
    @JvmName("getManagerScope_2")
    fun getManagerScope() {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = menuRepository.getManagerScope()
                if (response.isSuccessful) {
                    managerScope.postValue(response.body())
                } else {
                    managerScope.postValue(null)
                }
            } catch (e: Throwable) {
                Timber.tag("getManagerScope()").i(e)
                managerScope.postValue(null)
            }
        }
    }

    /**
     * Acts only on COMPLETED and onError and ignores every other state. A completed upload that
     * left no id posts false instead of saving the account.
     */
    private var uploadTransferListener = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState) {
            /*
             * 监听上传状态, 开始编辑用户内容
             * */
            if (state == TransferState.COMPLETED) {
                if (mediaAttachmentId.isNotEmpty()) {
                    // Runs after a 500 ms delay on the main looper. updateUser then relaunches the
                    // work on the IO dispatcher itself.
                    Handler(Looper.getMainLooper()).postDelayed({
                        updateUser()
                    }, 500)
                } else {
                    avatarCleanLiveData.postValue(false)
                }
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

        override fun onError(id: Int, ex: Exception) {
            avatarCleanLiveData.postValue(false)
        }
    }

    fun updateUser() {
        viewModelScope.launch(Dispatchers.IO) {
            val account = AccountDto()
            // Only the first id is used. It must be present and numeric, because the index lookup
            // and toInt() throw otherwise, and nothing in this coroutine catches that.
            account.profilePictureMediaAttachmentId = mediaAttachmentId[0].toInt()
            val response = menuRepository.updateAccount(account)
            // A save counts as successful only with a non-null response and a current user. In
            // that case the cached user's avatar id is also updated, so local state matches the
            // server without a refetch.
            if (response != null && TeltetiaApplication.getGlobalInstance().userManager.getCurrentAccount().user != null) {
                TeltetiaApplication.getGlobalInstance().userManager.getCurrentAccount().user?.mediaAttachmentAvatarId =
                    mediaAttachmentId[0].toInt()
                avatarCleanLiveData.postValue(true)
            } else {
                avatarCleanLiveData.postValue(false)
            }
        }
    }

    fun updateAvatar(media: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            mediaAttachmentId.clear()
            val documentFile: DocumentFile? = DocumentFile.fromSingleUri(TeltetiaApplication.getInstance(), media)
            val file = FileUtil.getTempFile(documentFile?.name)
            val stream: FileOutputStream = file.outputStream()
            // The outer use closes the temp file stream and the inner use closes the content
            // stream, even if the copy throws.
            stream.use {
                documentFile?.uri?.let {
                    TeltetiaApplication.getInstance().contentResolver.openInputStream(it)
                }.use { input -> IOUtils.copy(input, stream) }
            }
            val uploadHelper = UploadHelper()
            uploadHelper.uploadFiles(arrayListOf(file), mediaAttachmentId, uploadTransferListener)
        }
    }

    /**
     * Does the same copy and upload as updateAvatar, but with the caller's listener, so nothing
     * here touches the account. What happens after the upload is up to that listener.
     */
    fun uploadChildAvatar(media: Uri, childUploadTransferListener: TransferListener) {
        viewModelScope.launch(Dispatchers.IO) {
            mediaAttachmentId.clear()
            val documentFile: DocumentFile? = DocumentFile.fromSingleUri(TeltetiaApplication.getInstance(), media)
            val file = FileUtil.getTempFile(documentFile?.name)
            val stream: FileOutputStream = file.outputStream()
            stream.use {
                documentFile?.uri?.let {
                    TeltetiaApplication.getInstance().contentResolver.openInputStream(it)
                }.use { input -> IOUtils.copy(input, stream) }
            }
            val uploadHelper = UploadHelper()
            uploadHelper.uploadFiles(arrayListOf(file), mediaAttachmentId, childUploadTransferListener)
        }
    }

    /*
     * Get child code
     * */
    var childCodeLiveData = MutableLiveData<String>()
    fun getChildCode(childId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            childCodeLiveData.postValue(menuRepository.myChildCode(childId))
        }
    }

    /*
     * Get child info
     * */
    var childLiveData = MutableLiveData<Child>()
    fun getChild(childId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            childLiveData.postValue(menuRepository.myChild(childId))
        }
    }


    var childrenLiveData = MutableLiveData<ArrayList<Child>>()
    fun getChildrenInfos() {
        viewModelScope.launch(Dispatchers.IO) {
            val myChildren = menuRepository.myChildren()
            if (myChildren != null) {
                // Posts only the entities list. A null repository result posts null.
                childrenLiveData.postValue(myChildren.entities)
            } else {
                childrenLiveData.postValue(null)
            }
        }
    }

    fun updateChild(id: Int, newMaAvatarId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Builds the request body with the keys userId and newMaAvatarId. The outcome goes to
            // avatarCleanLiveData, the same flag the account avatar save uses.
            val params = JsonBuilder()
                .put(
                    "userId",
                    id)
                .put(
                    "newMaAvatarId",
                    newMaAvatarId)
            val editChild = menuRepository.editChild(params.toJson())
            if (editChild != null) {
                avatarCleanLiveData.postValue(true)
            } else {
                avatarCleanLiveData.postValue(false)
            }
        }
    }
}
