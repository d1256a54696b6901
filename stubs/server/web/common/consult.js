// A consultation page (turbine, marine affairs, IT, communication/navigation, electrical): the experts'
// articles sent to the ship and the closed consultations the box keeps. The page that includes this
// sets CONSULT = {code: type code, title: [zh, en]}.
// Handlers of the app it calls: finish; isShowRed ("1" = everything read, "0" = unread articles left);
// createGroup {"a":3,"b":conversation id,"c":chatType} (open a closed consultation).
// Handlers it offers the app: goHistory (show the closed consultations), goList (show the articles).
(function () {
  var seenKey = 'consult-seen-' + CONSULT.code;
  var data = {articles: [], sessions: []};
  var view = location.hash.indexOf('HistorySession') >= 0 ? 'history' : 'list';

  function unread() {
    var seen = Number(localStorage.getItem(seenKey) || 0), n = 0;
    data.articles.forEach(function (a) { if (a.id > seen) { n++; } });
    return n;
  }
  function markRead(article) {
    var seen = Number(localStorage.getItem(seenKey) || 0);
    if (article.id > seen) { localStorage.setItem(seenKey, String(article.id)); }
    call('isShowRed', unread() > 0 ? '0' : '1');
  }
  function render() {
    var main = document.getElementById('main');
    main.innerHTML = '';
    document.getElementById('toList').disabled = view === 'list';
    document.getElementById('toHistory').disabled = view === 'history';
    if (view === 'list') {
      if (!data.articles.length) { main.appendChild(el('p', t('暂无咨询内容', 'Nothing yet'))); }
      data.articles.slice().reverse().forEach(function (a) {
        var item = el('div', null, function () { body.hidden = !body.hidden; markRead(a); });
        item.className = 'item';
        item.appendChild(el('b', a.title));
        item.appendChild(el('small', ' ' + when(a.time)));
        var body = el('p', a.text);
        body.hidden = true;
        item.appendChild(body);
        main.appendChild(item);
      });
    } else {
      if (!data.sessions.length) { main.appendChild(el('p', t('暂无历史咨询', 'No past consultations'))); }
      data.sessions.forEach(function (s) {
        var item = el('div', (s.name || s.id), function () {
          call('createGroup', JSON.stringify({a: 3, b: s.id, c: s.chatType}));
        });
        item.className = 'item';
        main.appendChild(item);
      });
    }
  }
  function load() {
    request('GET', '/p/consult?type=' + CONSULT.code, null, function (d) {
      if (d) { data = d; }
      render();
      call('isShowRed', unread() > 0 ? '0' : '1');
    });
  }
  document.title = t(CONSULT.title[0], CONSULT.title[1]);
  document.getElementById('title').textContent = document.title;
  document.getElementById('back').onclick = function () { call('finish', ''); };
  document.getElementById('toList').textContent = t('相关咨询', 'Consultation news');
  document.getElementById('toHistory').textContent = t('历史咨询', 'Past consultations');
  document.getElementById('toList').onclick = function () { view = 'list'; render(); };
  document.getElementById('toHistory').onclick = function () { view = 'history'; render(); };
  onBridge(function (b) {
    b.registerHandler('goHistory', function (d, respond) { view = 'history'; load(); respond('ok'); });
    b.registerHandler('goList', function (d, respond) { view = 'list'; load(); respond('ok'); });
  });
  load();
})();
