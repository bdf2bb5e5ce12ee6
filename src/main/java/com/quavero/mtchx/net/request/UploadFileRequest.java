package com.quavero.mtchx.net.request;

/**
 * Request that goes with an uploaded licence photo for OCR; flag names which photo (the same fields as GetUserInfoRequest).
 */
public class UploadFileRequest extends GetUserInfoRequest {
}
