/*
 * Models a nested reply. The outer object holds one ResponseBean, which holds an ErrorBean with
 * Code and Message strings, a list of TextDetectionsBean items each carrying one DetectedText
 * string, and a RequestId. Reading recognised text means walking getResponse, then
 * getTextDetections, then each item's getDetectedText. Every field starts as null, so each level
 * needs a null check.
 */
package com.example.dxmarketaide.bean;

import java.util.List;

public class TCloudOcrBean {

    /**
     * Field names here and in the nested classes start with a capital letter, while the accessors
     * keep the usual getX and setX form.
     */
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public void setResponse(ResponseBean Response) {
        this.Response = Response;
    }

    public static class ResponseBean {

        private ErrorBean Error;
        private List<TextDetectionsBean> TextDetections;
        private String RequestId;

        public ErrorBean getError() {
            return Error;
        }

        public void setError(ErrorBean Error) {
            this.Error = Error;
        }

        public List<TextDetectionsBean> getTextDetections() {
            return TextDetections;
        }

        public void setTextDetections(List<TextDetectionsBean> TextDetections) {
            this.TextDetections = TextDetections;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public static class ErrorBean {

            private String Code;
            private String Message;

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }
        }

        public static class TextDetectionsBean {

            private String DetectedText;

            public String getDetectedText() {
                return DetectedText;
            }

            public void setDetectedText(String DetectedText) {
                this.DetectedText = DetectedText;
            }
        }
    }
}
