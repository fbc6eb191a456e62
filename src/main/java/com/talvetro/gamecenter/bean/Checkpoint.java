/*
 * Checkpoint record holding an id, name, description, price, two ActionInfo steps, a completion
 * flag and a group id, bound to wire keys by buildProperties. loadCheckpoint fetches checkpoints
 * for one id over HttpClient2 and passes the result through CheckpointListCallback to the caller's
 * callback.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.HttpClient2;

import java.util.HashMap;

public class Checkpoint extends Property{

    private static final long serialVersionUID = 7568863605473642749L;

    public String id;
    public String name;
    public String desc;
    public float price;
    public ActionInfo actions1;
    public ActionInfo actions2;
    /**
     * Starts false, so a checkpoint stays incomplete until the complete key is read.
     */
    public boolean complete = false;

    public String groupId;

    public static final String ID="id";

    public static final String NAME="name";

    public static final String DESC ="desc";

    public static final String PRICE ="price";

    public static final String ACTIONS1="actions1";

    public static final String ACTIONS2="actions2";

    public static final String COMPLETE="complete";

    public static final String GROUP_ID="group_id";

    @Override
    public String getRegisterName() {
        return CLASS_NAME;
    }

    public static final String CLASS_NAME = "Checkpoint";

    public static final com.talvetro.gc.property.PropertyDescriptor buildProperties(){

        com.talvetro.gc.property.PropertyDescriptor cls = new CheckpointPropertyClass(Checkpoint.class, CLASS_NAME);
        HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;

        properties.put(ID,new IdProperty(ID));

        properties.put(NAME,new NameProperty(NAME));

        properties.put(DESC, new DescProperty(DESC));

        properties.put(PRICE, new PriceProperty(PRICE));

        // actions1 uses Actions1Property, while actions2 below uses a different accessor built
        // from the same ActionInfo class.
        properties.put(ACTIONS1, new Actions1Property(ActionInfo.class));

        properties.put(ACTIONS2, new ObjectPropertyAccessor(ActionInfo.class));

        properties.put(DESC, new CheckpointDescAccessor(DESC));

        properties.put(COMPLETE, new CheckpointCompleteAccessor(COMPLETE));

        properties.put(GROUP_ID, new GroupIdProperty(GROUP_ID));

        return cls;
    }

    /**
     * Sends a GET to the checkpoint endpoint with cp_id as its only parameter; the two integer
     * arguments are passed through as they stand. callback may be null, since
     * CheckpointListCallback checks for null before forwarding.
     */
    public static void loadCheckpoint(String cpId,ResponseCallback callback){
        HashMap<String,String> paras = new HashMap<String,String>();
        paras.put("cp_id", cpId);
        HttpClient2.request("GET", "checkpoint", paras, 257, 204,new CheckpointListCallback(callback));
    }
}
