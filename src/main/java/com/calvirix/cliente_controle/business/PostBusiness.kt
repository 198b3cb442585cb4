/*
 * Keeps posts both in the local ObjectBox store and in Firebase Realtime Database under
 * Posts/<uid>/<post id>, with post images in Firebase Storage. Local reads attach each post's
 * LikedPost rows before returning it. savePost shows a progress dialog and, for a local image
 * path, uploads the image and swaps imgURL for its download URL before writing. The write then
 * sets duplicate_serve to 1, stores the post locally, dismisses the dialog, shows an alert and
 * hands the post (or null on failure) to the callback. savePostLocal overwrites an existing local
 * record only when that stored copy has duplicate_serve 1.
 */
package com.calvirix.cliente_controle.business

import android.content.Context
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.database.ObjectBox
import com.calvirix.cliente_controle.pojo.LikedPost
import com.calvirix.cliente_controle.pojo.LikedPost_
import com.calvirix.cliente_controle.pojo.Post
import com.calvirix.cliente_controle.pojo.Post_
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.TypeAlert
import com.calvirix.cliente_controle.utils.images_works.WorkImage
import ir.pkokabi.alertview.AlertView
import io.objectbox.Box
import java.io.File

class PostBusiness {
    companion object{

        /**
         * Returns every post whose item_excluido is not 3, newest timestamp first, each with its
         * likes loaded.
         */
        fun getAll(): List<Post> {
            val boxStore = ObjectBox.boxStore
            val box: Box<Post> = boxStore.boxFor(Post::class.java)
            val boxLike: Box<LikedPost> = boxStore.boxFor(LikedPost::class.java)

            val listPost = box.query()
                .notEqual(Post_.item_excluido, 3)
                .orderDesc(Post_.timestamp)
                .build().find()

            // Runs one LikedPost query per post, matching idPost to the post id; a post with no
            // likes gets an empty list.
            for (post in listPost){
                val listLP = boxLike.query().equal(LikedPost_.idPost, post.id).build().find()
                post.listLikedPost = ArrayList(listLP)
            }

            return listPost
        }

        /**
         * Returns null when the store is not ready or no post has this id. There is no
         * item_excluido filter, so a post with item_excluido 3 that getAll hides is still returned
         * here.
         */
        fun getByID(id: Long): Post? {
            if (!ObjectBox.isReady) return null
            val boxStore = ObjectBox.boxStore
            val box: Box<Post> = boxStore.boxFor(Post::class.java)
            val boxLike: Box<LikedPost> = boxStore.boxFor(LikedPost::class.java)

            val post = box.query()
                .equal(Post_.id, id)
                .build().findFirst()

            if (post != null) {
                val listLP = boxLike.query().equal(LikedPost_.idPost, post.id).build().find()
                post.listLikedPost = ArrayList(listLP)
            }

            return post
        }

        fun deleteAll() = ObjectBox.boxStore.boxFor(Post::class.java).removeAll()

        fun delete(post: Post) = ObjectBox.boxStore.boxFor(Post::class.java).remove(post.id)

        /**
         * Does nothing when the store is not ready. Inserts when no local post has this id; when
         * one exists, replaces it only if the stored copy has duplicate_serve 1, and otherwise
         * leaves it unchanged.
         */
        fun savePostLocal(post: Post) {
            if (!ObjectBox.isReady) return
            val box: Box<Post> = ObjectBox.boxStore.boxFor(Post::class.java)

            // Box.get returns null when no entity has this id.
            val postModel = box[post.id]

            if (postModel == null)
                box.put(post)
            else if (postModel.duplicate_serve == 1){
                box.put(post)
            }
        }

        /**
         * Writes to the same Posts/<uid>/<id> path as savePost, then saves locally and runs the
         * callback once the write completes, whether it succeeded or failed.
         */
        fun update(post: Post, responseListener: () -> Unit){

            FirebaseSingleton.getInstance().database
                .child("Posts").child(
                    PreferenceDefaultApp.getInstance().uid).child(
                post.id.toString()
            )
                .setValue(post)
                .addOnCompleteListener { task ->
                    savePostLocal(post)
                    responseListener()
                }
        }

        fun savePost(context: Context, post: Post, responseListener: (post: Post?) -> Unit) {
            val alertDialog: AlertDialogGif.Builder

            // Every ending path dismisses this dialog once: a successful write, a failed write and
            // a failed upload.
            alertDialog = AlertDialogGif.Builder(context)
            alertDialog.setTitle(R.string.title_save_data)
                .setMessage(R.string.body_save_data)
                .setType(TypeAlert.ALERT_PROGRESS)
                .build()

            val storageRef = FirebaseSingleton.getInstance().storage
            val mFireDatabase = FirebaseSingleton.getInstance().database
                .child("Posts").child(
                    PreferenceDefaultApp.getInstance().uid).child(
                    post.id.toString()
                )

            // A local function shared by all three branches, so the database write happens only
            // after imgURL holds its final value.
            fun writePost() {
                mFireDatabase.setValue(post)
                    .addOnCompleteListener { it ->
                        if (it.isSuccessful) {
                            // Set before savePostLocal, so the saved copy carries duplicate_serve
                            // 1 and a later savePostLocal may replace it.
                            post.duplicate_serve =
                                1
                            savePostLocal(post)
                            alertDialog.dismiss()
                            AlertView(context, context.getString(R.string.body_alert_success), 2)
                            responseListener(post)
                        } else {
                            alertDialog.dismiss()
                            AlertView(context, context.getString(R.string.body_alert_error), 0)
                            responseListener(null)
                            Send.showLog(it.exception?.message)
                        }
                    }
            }

            // Only a non-empty imgURL that does not start with "https" is uploaded first; any
            // other post is written to the database as it is.
            if (!post.imgURL.equals("", true)) {
                val part1 = post.imgURL!!.substring(0, 5)
                if (!part1.equals("https", true)) {

                    // Post id 7 with uid "abc" gives "POST_7abc.jpg", so saving the same post
                    // again targets the same storage path.
                    val img_name = "POST_" + post.id + PreferenceDefaultApp.getInstance().uid + ".jpg"
                    val task_ = WorkImage.Encode_image(context, File(post.imgURL!!))

                    val riversRef = storageRef.child("ClientesPremium/Media/Posts/$img_name")
                    val uploadTask = riversRef.putBytes(task_)

                    // Chains the download URL request onto the finished upload.
                    uploadTask.continueWithTask { task ->
                        if (!task.isSuccessful) {
                            // The failed upload is rethrown so the completion listener below
                            // receives a failed task and reports the error.
                            throw task.exception!!
                        }
                        riversRef.downloadUrl
                    }.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val downloadUri = task.result
                            // The remote URL replaces the local file path, so the database and the
                            // local store keep the remote address.
                            post.imgURL = downloadUri.toString()

                            writePost()

                        } else {
                            // A failed upload or URL lookup skips the database write entirely, and
                            // the callback gets null.
                            alertDialog.dismiss()
                            AlertView(context, context.getString(R.string.body_alert_error), 0)
                            responseListener(null)
                        }
                    }
                } else {
                    writePost()
                }

            } else {
                writePost()
            }//FIM - situação para imagens
        }//Fim - savePost
    }
}
