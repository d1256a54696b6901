// Shared by the stand-in box's pages: the page's query, the language, JSON requests to the box and
// the JsBridge of the app's BridgeWebView (window.WebViewJavascriptBridge, set when the page is loaded).
function param(name) {
  var m = new RegExp('[?&]' + name + '=([^&#]*)').exec(location.search);
  return m ? decodeURIComponent(m[1].replace(/\+/g, ' ')) : null;
}
var EN = param('l') === 'en' || param('l') === '1';
function t(zh, en) { return EN ? en : zh; }
function onBridge(fn) {
  if (window.WebViewJavascriptBridge) { fn(window.WebViewJavascriptBridge); return; }
  document.addEventListener('WebViewJavascriptBridgeReady', function () { fn(window.WebViewJavascriptBridge); }, false);
}
function call(name, data, callback) {
  onBridge(function (b) { b.callHandler(name, data, callback); });
}
function request(method, url, body, done) {
  var x = new XMLHttpRequest();
  x.open(method, url);
  if (body) { x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded'); }
  x.onload = function () { done(x.status === 200 ? JSON.parse(x.responseText) : null); };
  x.onerror = function () { done(null); };
  x.send(body || null);
}
function form(fields) {
  var out = [];
  for (var k in fields) { out.push(encodeURIComponent(k) + '=' + encodeURIComponent(fields[k])); }
  return out.join('&');
}
function el(tag, text, onclick) {
  var e = document.createElement(tag);
  if (text !== undefined && text !== null) { e.textContent = text; }
  if (onclick) { e.onclick = onclick; }
  return e;
}
function when(ms) { return new Date(Number(ms)).toLocaleString(); }
