<%@ Language="JScript" %>
<%
// Feed proxy: fetches the feed named by the url parameter and returns it as XML, so that a page
// can load a feed of another site from its own server.
var url = String(Request.QueryString("url"));
if (!/^https?:\/\//i.test(url)) {
    Response.Status = "400 Bad Request";
    Response.End();
}
var request = Server.CreateObject("MSXML2.ServerXMLHTTP");
request.open("GET", url, false);
request.send();
Response.Status = request.status + " " + request.statusText;
Response.ContentType = "text/xml";
Response.BinaryWrite(request.responseBody);
%>
