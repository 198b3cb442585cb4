/*
 * Saves the user's profile picture by loading a ProfileVO from the Activity, uploading a local
 * image to Firebase Storage when needed, then writing name_foto and image_profile under
 * Profiles/<UID> in the Realtime Database and refreshing the images on screen. onPreExecute shows
 * a saving notice when online, or an error notice and cancels the task when offline.
 * updateImageProfileServ picks between uploading first or saving directly, and saveProfile is
 * reached either straight away or from the upload's completion listener, using the imageName field
 * that only the upload path sets.
 */
package com.calvirix.cliente_controle.server.update;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.ProfileVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.WorkImage;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import ir.pkokabi.alertview.AlertView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateImageProfile extends AsyncTask<Void,Integer,Void> {

    private Activity context;
    private ProfileVO profile;
    private SimpleDraweeView simpleDraweeView;
    /**
     * Stays null when no upload happens; updateChildren with a null value removes the name_foto
     * child.
     */
    private String imageName;

    public UpdateImageProfile(Activity context,SimpleDraweeView simpleDraweeView) {
        this.context = context;
        this.simpleDraweeView = simpleDraweeView;
        new Gson();
    }

    @Override
    protected void onPreExecute() {
        if(Send.isOnline(context)){
            new AlertView(context,context.getString(R.string.body_save_data),3);
        }else{
            setError();
            cancel(true);
        }
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The Firebase calls are asynchronous, so this returns as soon as they are started and the
        // outcome is handled in their listeners, not in onPostExecute.
        updateImageProfileServ();
        return null;
    }
    public void setError(){
        new AlertView(context,context.getString(R.string.body_alert_error_save_data),0);
    }

    public void updateImageProfileServ(){
        profile = new ProfileVO(context);
        // Points to the root reference
        StorageReference storageRef =  FirebaseSingleton.getInstance().getStorage();
        // An empty path skips the upload; a value beginning with "https" (any case) is taken as an
        // existing download URL and saved unchanged; anything else is read as a local file path
        // and uploaded.
        if(!profile.getImage_profile().equalsIgnoreCase("") && !profile.getImage_profile().substring(0,5).equalsIgnoreCase("https")){
            // The name depends only on the UID, so each upload replaces the user's earlier picture
            // at Images/Profile/IMG_PROFILE_<UID>.jpg.
            imageName="IMG_PROFILE_"+PreferenceDefaultApp.getInstance().getUID()+".jpg";
            byte[] dataAnexo = WorkImage.Encode_image(context, new File(profile.getImage_profile()));
            StorageReference  mountainsRef = storageRef.child("Images/Profile/"+imageName);
            UploadTask uploadTask = mountainsRef.putBytes(dataAnexo);
            // Rethrowing the upload error fails the chained task, so the listener below sees a
            // failure; on success the chain continues by requesting the file's download URL.
            uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return mountainsRef.getDownloadUrl();
            }).addOnCompleteListener(task -> {
                // On upload failure saveProfile is not called and an error alert is shown.
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    // The local path is replaced by the storage download URL before saving, so the
                    // database holds a URL that the "https" check above will skip next time.
                    profile.setImage_profile(downloadUri.toString());
                    saveProfile(profile);
                }else{
                    setError();
                }
            });
        }else{
            saveProfile(profile);
        }
    }

    private void saveProfile(ProfileVO profile){
        DatabaseReference databaseReference = FirebaseSingleton.getInstance().getDatabase().child("Profiles").child(PreferenceDefaultApp.getInstance().getUID());
        Map<String,Object> map = new HashMap<>();
        map.put("name_foto",imageName);
        map.put("image_profile",profile.getImage_profile());
        // updateChildren changes only these two keys and leaves the profile's other fields on the
        // server untouched.
        databaseReference.updateChildren(map).addOnCompleteListener(task ->{
            cancel(true);
            if(task.isSuccessful()){
                profile.setName_foto(imageName);
                // The local copy and both image views, the one passed in and R.id.imvBackground,
                // are updated only after the server write succeeds.
                profile.saveImage(context);
                FrescoCustom.setImageFresco(profile.getImage_profile(),simpleDraweeView);
                Send.setImageFresco(context,profile.getImage_profile(),R.id.imvBackground);
                new AlertView(context,context.getString(R.string.body_alert_success),2);
            }else{
                cancel(true);
                setError();
            }
        });
    }
}
