<?php
// Feed proxy: fetches the feed named by the url parameter and returns it as XML, so that a page
// can load a feed of another site from its own server.
$url = isset($_GET['url']) ? $_GET['url'] : '';
if (!preg_match('#^https?://#i', $url)) {
    header('HTTP/1.0 400 Bad Request');
    exit;
}
$feed = file_get_contents($url);
if ($feed === false) {
    header('HTTP/1.0 502 Bad Gateway');
    exit;
}
header('Content-Type: text/xml');
echo $feed;
