/*
 * Bundles a version, string header params and an ordered list of records for PacketWriter. toBytes
 * joins each record's encoding in list order and returns an empty array when there are no records.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Payload {
    /**
     * PacketWriter writes this as the first two bytes of the frame.
     */
    short version =1;
    Map params = new HashMap();
    public List<Record> records=new ArrayList<Record>();


    public final void putParam(String key,String value){
        params.put(key,value);
    }


    final byte[] toBytes(){
        int records_length = 0;
        for(int  i = 0;i<records.size();i++){
            records_length = records_length+((Record)records.get(i)).toBytes().length;
        }
        byte[] bytes = new byte[records_length];
        int index = 0;
        for(int  i = 0;i<records.size();i++){
            for(int j=0;j<((Record)records.get(i)).toBytes().length;j++) {
                bytes[index] = ((Record) records.get(i)).toBytes()[j];
                index++;
            }

        }
        return  bytes;


    }
}
