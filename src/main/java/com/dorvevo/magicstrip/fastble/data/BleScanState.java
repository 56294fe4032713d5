/*
 * Two scan states, idle and scanning, each carrying an integer code (-1 and 1).
 */
package com.dorvevo.magicstrip.fastble.data;

public enum BleScanState {

    STATE_IDLE(-1),

    STATE_SCANNING(1);


    private int code;

    BleScanState(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

}
