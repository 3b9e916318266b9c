/*
 * Envelope for one client call: it names the function to run and carries a SIM card ID, a
 * signature and a payload of any type. The constructor sets only function_name, so the other three
 * fields stay null until their setters run.
 */
package com.braviza.intelligent.bean;

public class Client_upto {

    public String sim_numberid;//	下发的电话卡ID

    /**
     * Typed as Object, so any bean can ride here, and toString prints it through that object's own
     * toString.
     */
    public Object data;

    public String function_name;//	请求的函数名

    public String sig;//	请求签名

    public Client_upto(String function_name) {
        super();
        this.function_name = function_name;

    }

    public String getSim_numberid() {
        return sim_numberid;
    }

    public void setSim_numberid(String sim_numberid) {
        this.sim_numberid = sim_numberid;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getFunction_name() {
        return function_name;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        return "Client_upto{" +
                "sim_numberid='" + sim_numberid + '\'' +
                ", data=" + data +
                ", function_name='" + function_name + '\'' +
                ", sig='" + sig + '\'' +
                '}';
    }
}
