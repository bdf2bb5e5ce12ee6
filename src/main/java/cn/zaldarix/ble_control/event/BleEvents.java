/*
 * Event classes passed over EventBus. BluetoothOnEvent signals that Bluetooth came on after an
 * enable the app requested. ResultEvent carries a success flag, a message and a numeric code, such
 * as the failure BleCodeEncryptor posts for a malformed key.
 */
package cn.zaldarix.ble_control.event;

public class BleEvents {
    public static class BluetoothOnEvent {

        public BluetoothOnEvent() {

        }
    }

    public static class ResultEvent {

        private int code;
        private boolean success;
        private String message;

        /**
         * A default instance has code -1, success false and a null message until the setters run.
         */
        public ResultEvent() {
            this.code = -1;
        }
        public ResultEvent(boolean success,String message,int code){
            this.success=success;
            this.message=message;
            this.code=code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
        public boolean isSuccess(){
            return success;
        }
        public String getMessage(){
            return message;
        }


    }

}
