/*
 * Holds app-wide constants: survey, share-logo and privacy-page URLs, a key string for a camera
 * photo path, and numeric and string codes used for ID card and driver licence capture and for
 * server status values.
 */
package com.meituan.smartcar;

public final class Constants
{
    /**
     * The private constructor blocks instantiation, so the class serves only as a holder of
     * constants.
     */
    private Constants ()
	{
	
	}
	
	public static final String QUESTION_SURVEY_URL = "https://survey.example/survey/292004";
	
	public static final String SHARE_LOGO_URL = "http://rental.example/car/images/ic_logo.png";
	
	public static final String PRIVACY_PROTOCOL_ADDRESS = "http://rental.example/popupprotocol.html";
	
	public static final String CAMERA_PHOTO_PATH = "camera_photo_path";
	
	
	/**
	 * The result codes 1 to 4 equal the matching CameraRequestCode values, so for example
	 * ID_CARD_CAMERA_FRONT is 3 in both; codes 5 and 6 have no request counterpart.
	 */
	public static class CameraResultCode {
		
		public static final int ID_CARD_CAMERA_FRONT = 3;
		
		public static final int ID_CARD_CAMERA_BACK = 4;
		
		public static final int DRIVER_LICENSE_CAMERA_FRONT = 1;
		
		public static final int DRIVER_LICENSE_CAMERA_BACK = 2;
		
		public static final int DRIVER_LICENSE_PICTURE_FRONT = 5;
		
		public static final int DRIVER_LICENSE_PICTURE_BACK = 6;
	}
	
	/**
	 * The values 7 and 8 sit outside the 1 to 6 range of the camera codes, so they do not clash
	 * with them.
	 */
	public static final int ID_CARD_REQUEST_CODE = 7;
	
	public static final int ID_CARD_RESULT_CODE = 8;
	
	public static class CameraRequestCode {
		
		public static final int DRIVER_LICENSE_CAMERA_FRONT = 1;
		
		public static final int DRIVER_LICENSE_CAMERA_BACK = 2;
		
		
		public static final int ID_CARD_CAMERA_FRONT = 3;
		
		public static final int ID_CARD_CAMERA_BACK = 4;
	}
	
	/**
	 * One JPEG file name for each capture, matching the four CameraRequestCode entries.
	 */
	public static class AuthPhotoName {
		
		public static final String ID_CARD_CAMERA_FRONT = "id_card_camera_front.jpeg";
		
		public static final String ID_CARD_CAMERA_BACK = "id_card_camera_back.jpeg";
		
		public static final String DRIVER_LICENSE_CAMERA_FRONT = "driver_license_camera_front.jpeg";
		
		public static final String DRIVER_LICENSE_CAMERA_BACK = "driver_license_camera_back.jpeg";
		
	}
	
	/**
	 * These codes are strings, 9001 and 9010 to 9015, so they must be compared as text, not as
	 * numbers.
	 */
	public static class ErrorCode {
	
		public static final String BALANCE_DUE_HINT = "9001";
		
		public static final String USER_IDENTITY_STATUS_SUCCESS = "9010";
		
		public static final String USER_IDENTITY_STATUS_NOT = "9011";
		
		public static final String USER_IDENTITY_STATUS_CHECKING = "9012";
		
		public static final String USER_IDENTITY_STATUS_FAIL = "9013";
		
		public static final String USER_IDENTITY_STATUS_BLACK = "9014";
		
		public static final String BALANCE_DUE_STATE = "9015";
	}
}
