/*
 * Notification facade over NotificationDAO. The two-argument constructor hands a ListenerChangeDB
 * to the DAO, while the one-argument constructor builds the DAO without one. Besides listing, id
 * lookup and getNewsNotification, saveInDB routes writes by getDuplicateServer().
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.pojo.NotificationVO;

import java.util.List;

public class NotificationBusiness  {

    private NotificationDAO notificationDAO;

    public NotificationBusiness(Context context) {
        notificationDAO = new NotificationDAO(context);

    }

    public NotificationBusiness(Context context, NotificationDAO.ListenerChangeDB listenerChangeDB){
        notificationDAO = new NotificationDAO(context,listenerChangeDB);
    }

    public List<NotificationVO> getListAll() {
        return notificationDAO.getListAll();
    }
    public int getNewsNotification(){
        return notificationDAO.getNewNotification();
    }

    public NotificationVO getById(int id) {
        return notificationDAO.getByID(id);
    }


    public boolean saveInDB(NotificationVO notificationVO) {
        boolean isTrue = false;

        // Unlike the other business classes, flag 3 deletes through deleteToLocal rather than
        // deleteToServer. Flag 0 inserts, 2 updates, and other values return false.
        switch (notificationVO.getDuplicateServer()) {
            case 0:
                isTrue = notificationDAO.insertToLocal(notificationVO);
                break;
            case 2:
                isTrue = notificationDAO.updateToLocal(notificationVO);
                break;
            case 3:
                isTrue = notificationDAO.deleteToLocal(notificationVO);
                break;
        }

        return isTrue;
    }


}
